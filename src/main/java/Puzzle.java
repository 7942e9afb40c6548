/*
 * Runs a 15-tile sliding puzzle on a 4x4 grid, drawing everything into an off-screen image before
 * copying it to the applet window. init builds one scramble button and sixteen tile buttons at
 * fixed grid spots, and puzzle_pos records which tile sits in each square. paint reloads every
 * square's button image from puzzle_pos on each redraw, so moves only need to change that array
 * and call repaint. Releasing the mouse over the scramble button resets and shuffles puzzle_pos.
 * Once the scramble button has been pressed, presses on tiles beside the blank swap them, until
 * puzzle_pos equals puzzle_ans. init must run before paint or any mouse event, since those use the
 * buffer, buttons and clips it creates.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Main Class of the Puzzle Applet
 */
public class Puzzle extends Applet implements MouseListener, MouseMotionListener {
  /**
   * Sized to the applet in init; all drawing lands here first, and paint shows it with a single
   * drawImage so the window never shows a half-drawn frame.
   */
  Image offscrimg;                        // double buffering image
  Graphics offscrgc;                      // double buffering graphics

  /**
   * Used as a width/height pair (x is width, y is height), not as a location.
   */
  Point applet_size = new Point(265,200); // applet display size
  Point tile_size = new Point(30,30);     // the size of one puzzle tile
  /**
   * Square n is drawn at tile_org plus (n%4, n/4) times tile_size, so square 5 sits at (50,50) and
   * square 15 at (110,110).
   */
  Point tile_org = new Point(20,20);      // the origin of the puzzle
  /**
   * Remembers that mouseMoved last wrote status text, so leaving the text region clears the status
   * bar once instead of on every move.
   */
  boolean status_display = false;         // whether the status bar message is displayed
  Point url_line_1 = new Point(20,175);   // position of the credit line
  Point url_line_2 = new Point(20,190);   // position of the website address

  AudioClip alert_click;                  // audio when mouse is clicked
  AudioClip alert_success;                // audio when puzzle is solved

  ImageButton button_scramble;            // scramble button
  ImageButton[] btn_puzzle = new ImageButton[16]; // image for puzzle tiles
  /**
   * Set true by pressing the scramble button and false when the puzzle is solved; while false,
   * tile presses and clicks on the text region are ignored.
   */
  boolean status_scramble;                // whether puzzle is scrambled

  /**
   * Solved layout: square n holds tile n and the blank (-1) is in the last square.
   */
  int[] puzzle_ans = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,-1};        // solution
  /**
   * Index is the grid square (0..15, row by row), value is a tile index into puzzle_image or -1
   * for the blank; getBlankButton assumes exactly one -1.
   */
  int[] puzzle_pos = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,-1};        // current puzzle location
  /**
   * Lists the squares one horizontal or vertical step away; only the shuffle uses it, while
   * validButtonPressed encodes the same adjacency separately, so both must change together.
   */
  int[][] neighbour_list = // neighbouring squares of each square, -1 marks no neighbour
                           {{  1, 4,-1,-1},                           // 0
                            {  0, 2, 5,-1},                           // 1
                            {  1, 3, 6,-1},                           // 2
                            {  2, 7,-1,-1},                           // 3
                            {  0, 5, 8,-1},                           // 4
                            {  1, 4, 6, 9},                           // 5
                            {  2, 5, 7,10},                           // 6
                            {  3, 6,11,-1},                           // 7
                            {  4, 9,12,-1},                           // 8
                            {  5, 8,10,13},                           // 9
                            {  6, 9,11,14},                           // 10
                            {  7,10,15,-1},                           // 11
                            {  8,13,-1,-1},                           // 12
                            {  9,12,14,-1},                           // 13
                            { 10,13,15,-1},                           // 14
                            { 11,14,-1,-1}};                          // 15

  /**
   * Indexed by the tile value taken from puzzle_pos, not by grid square.
   */
  String puzzle_image[] = {"./resources/puzzle1.gif", "./resources/puzzle2.gif", "./resources/puzzle3.gif", "./resources/puzzle4.gif",
                           "./resources/puzzle5.gif", "./resources/puzzle6.gif", "./resources/puzzle7.gif", "./resources/puzzle8.gif",
                           "./resources/puzzle9.gif", "./resources/puzzle10.gif", "./resources/puzzle11.gif", "./resources/puzzle12.gif",
                           "./resources/puzzle13.gif", "./resources/puzzle14.gif", "./resources/puzzle15.gif", "./resources/puzzle1.gif"};


  /** applet initialization routine */
  public void init() {
    // Runs before createImage so the buffer matches the applet size.
    resize(applet_size.x, applet_size.y);

    offscrimg = createImage(applet_size.x, applet_size.y);
    offscrgc = offscrimg.getGraphics();

    // At x=170 the button lies right of the blue frame, which ends at x=150, so paint's rectangles
    // never cover it.
    button_scramble = new ImageButton(this, new Point(170,20), "./resources/btn_scramble.gif", "./resources/btn_scramble_i.gif");

    btn_puzzle[ 0] = new ImageButton(this, new Point(tile_org.x+0*tile_size.x, tile_org.y+0*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 1] = new ImageButton(this, new Point(tile_org.x+1*tile_size.x, tile_org.y+0*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 2] = new ImageButton(this, new Point(tile_org.x+2*tile_size.x, tile_org.y+0*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 3] = new ImageButton(this, new Point(tile_org.x+3*tile_size.x, tile_org.y+0*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 4] = new ImageButton(this, new Point(tile_org.x+0*tile_size.x, tile_org.y+1*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 5] = new ImageButton(this, new Point(tile_org.x+1*tile_size.x, tile_org.y+1*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 6] = new ImageButton(this, new Point(tile_org.x+2*tile_size.x, tile_org.y+1*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 7] = new ImageButton(this, new Point(tile_org.x+3*tile_size.x, tile_org.y+1*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 8] = new ImageButton(this, new Point(tile_org.x+0*tile_size.x, tile_org.y+2*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[ 9] = new ImageButton(this, new Point(tile_org.x+1*tile_size.x, tile_org.y+2*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[10] = new ImageButton(this, new Point(tile_org.x+2*tile_size.x, tile_org.y+2*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[11] = new ImageButton(this, new Point(tile_org.x+3*tile_size.x, tile_org.y+2*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[12] = new ImageButton(this, new Point(tile_org.x+0*tile_size.x, tile_org.y+3*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[13] = new ImageButton(this, new Point(tile_org.x+1*tile_size.x, tile_org.y+3*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[14] = new ImageButton(this, new Point(tile_org.x+2*tile_size.x, tile_org.y+3*tile_size.y), "./resources/puzzle1.gif");
    btn_puzzle[15] = new ImageButton(this, new Point(tile_org.x+3*tile_size.x, tile_org.y+3*tile_size.y), "./resources/puzzle1.gif");
    // With both images null the blank square draws nothing, and checkPressed returns false for it,
    // so the blank itself can never be clicked.
    btn_puzzle[15].setImage((Image) null);

    alert_click = getAudioClip(getCodeBase(), "./resources/click.au");
    alert_success = getAudioClip(getCodeBase(), "./resources/clap.au");

    // Listeners are added last, after every field the handlers read has been created.
    addMouseListener(this);
    addMouseMotionListener(this);
    status_scramble = false;
  }

  public void start() {
  }

  /** draw the user interface to offscreen buffer */
  public void paint(Graphics window_gc) {

    // Drawn into the buffer on every paint, showing the pressed or normal image according to its
    // display mode.
    button_scramble.drawScreen(offscrgc);

    offscrgc.setColor(Color.black);
    // With the defaults this fills (15,15) 140x140 in black, then (10,10) 140x140 in blue over it,
    // then the white 120x120 board at (20,20), leaving a black edge at the lower right.
    offscrgc.fillRect(tile_org.x-5, tile_org.y-5, tile_size.x*4+20, tile_size.y*4+20);
    offscrgc.setColor(Color.blue);
    offscrgc.fillRect(tile_org.x-10, tile_org.y-10, tile_size.x*4+20, tile_size.y*4+20);
    offscrgc.setColor(Color.white);
    offscrgc.fillRect(tile_org.x, tile_org.y, tile_size.x*4, tile_size.y*4);

    offscrgc.setColor(Color.blue);
    offscrgc.drawString("Sample Games Studio", url_line_1.x, url_line_1.y);
    offscrgc.drawString("http://www.puzzle-maker.example/", url_line_2.x, url_line_2.y);

    offscrgc.setColor(Color.black);
    // Each pass reassigns the square's image from puzzle_pos before drawing, so tile images follow
    // the array rather than the buttons moving.
    for(int n=0; n<btn_puzzle.length; n++) {
      if(puzzle_pos[n] == -1) btn_puzzle[n].setImage((Image) null);
      else btn_puzzle[n].setImage(puzzle_image[puzzle_pos[n]]);
      btn_puzzle[n].drawScreen(offscrgc);
    }

    // draw off-screen image to the applet base window
    window_gc.drawImage(offscrimg,0,0,this);
  }

  /**
   * Calling paint directly skips the background clear the default update would do; the buffer
   * covers the drawn area, so the clear is not needed.
   */
  public void update(Graphics g) {
    paint(g);
  }



  public void mouseClicked(MouseEvent event) { }

  public void mousePressed(MouseEvent event) {
    // Stops clips still playing so a new press starts its sound from the beginning.
    alert_click.stop();
    alert_success.stop();
    int mouse_x = event.getX();
    int mouse_y = event.getY();

    // event handing for the "scramble" button
    if (button_scramble.checkPressed(mouse_x, mouse_y)) {
      // The press only shows the pressed image and enables play; the shuffle itself happens in
      // mouseReleased when the button is released over the same button.
      alert_click.play();
      button_scramble.inverseDisplayMode(true);
      status_scramble = true;
      repaint();
    }

    // Before the first scramble, tile clicks do nothing.
    if (!status_scramble) return;

    // event handling for the puzzle buttons
    for(int n=0; n<btn_puzzle.length; n++)
      if(btn_puzzle[n].checkPressed(mouse_x, mouse_y)) { // a puzzle button is pressed
        // Tiles not next to the blank are skipped without a sound or redraw.
        if (!validButtonPressed(n)) continue;
        alert_click.play();
        int blankbutton = getBlankButton();
        // Moving a tile is a swap of its value with the blank's -1 in puzzle_pos.
        int temp = puzzle_pos[n]; puzzle_pos[n] = puzzle_pos[blankbutton]; puzzle_pos[blankbutton] = temp;
        // The board counts as solved only if all sixteen entries match puzzle_ans, blank position
        // included.
        boolean answer = true;
        for(int m=0; m<puzzle_ans.length; m++)
          if (puzzle_ans[m] != puzzle_pos[m]) { answer=false; break; }
        if (answer==true) {
          // Clearing the flag freezes the board until the scramble button is pressed again.
          status_scramble = false;
          alert_success.play();
        }
        repaint();
      }
  }

  public void mouseReleased(MouseEvent event) {
    int mouse_x = event.getX();
    int mouse_y = event.getY();

    // The pressed image is cleared on any release, even one outside the button.
    button_scramble.inverseDisplayMode(false);
    if (button_scramble.checkPressed(mouse_x, mouse_y)) {

      // fixed starting pattern, then shuffled by moving the blank tile 1000 times at random
      puzzle_pos[0] = 0x03; puzzle_pos[1] = 0x04; puzzle_pos[2] = 0x0E; puzzle_pos[3] = 0x05;
      puzzle_pos[4] = 0x0D; puzzle_pos[5] = 0x07; puzzle_pos[6] = 0x0A; puzzle_pos[7] = 0x0C;
      puzzle_pos[8] = 0x08; puzzle_pos[9] = 0x02; puzzle_pos[10] = 0x00; puzzle_pos[11] = -1;
      puzzle_pos[12] = 0x01; puzzle_pos[13] = 0x06; puzzle_pos[14] = 0x0B; puzzle_pos[15] = 0x09;

      // The walk starts at square 11 because the fixed pattern puts the blank there;
      // previous_square keeps each step from undoing the one before.
      int previous_square = -1; int current_square = 11; int next_square;
      // A square has at most four neighbours, so four of these slots are the most ever filled.
      int free_neighbour[] = new int[5];
      for(int n=0; n<1000; n++) {
        int total_neighbours = 0;
        for(int i=0; i<4; i++) {
          if(neighbour_list[current_square][i] == -1) continue;
          if(neighbour_list[current_square][i] == previous_square) continue;
          free_neighbour[total_neighbours] = neighbour_list[current_square][i];
          total_neighbours++;
        }
        // Every square has at least two neighbours and only one is excluded, so total_neighbours
        // is never zero; e.g. from square 11 with no previous square the choices are 7, 10, 15,
        // and Math.random() of 0.57 gives 57 % 3 = 0, moving the blank to 7.
        int move_direction = ((int) (Math.random() * 100)) % total_neighbours;
        next_square = free_neighbour[move_direction];
        // Only the blank is moved, so the shuffled board remains reachable from the solved layout.
        int temp = puzzle_pos[current_square]; puzzle_pos[current_square] = puzzle_pos[next_square]; puzzle_pos[next_square] = temp;
        previous_square = current_square;
        current_square = next_square;
      }
      repaint();
      return;
    }

    // The text region only responds after the scramble button has been pressed.
    if (!status_scramble) return;

    // show the website page when it is selected
    if(event.getX()>=url_line_1.x && event.getX() <=url_line_1.x+140  &&
       event.getY()>=url_line_1.y-12 && event.getY() <=url_line_2.y) {
      // The page opens with the "_top" target, replacing the whole browser window; a malformed URL
      // is silently ignored.
      try {
        AppletContext browser = getAppletContext();
        URL website = new URL("http://www.puzzle-maker.example/");
        browser.showDocument(website, "_top");
      } catch(MalformedURLException murl) { }
    }
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mouseDragged(MouseEvent event) {
  }

  public void mouseMoved(MouseEvent event) {

    // display status bar text when mouse is over the URL
    if(event.getX()>=url_line_1.x && event.getX() <=url_line_1.x+140  &&
       event.getY()>=url_line_1.y-12 && event.getY() <=url_line_2.y) {
      // The region spans x 20..160 and y 163..190, covering both text lines drawn by paint.
      status_display = true;
      getAppletContext().showStatus("http://www.puzzle-maker.example/");
    } else if(status_display == true) {
      status_display = false;
      getAppletContext().showStatus("");
    }
  }

  /** check whether a (valid, neighbouring) tile is pressed */
  public boolean validButtonPressed(int n) {
    // Returns true only when square n is one horizontal or vertical step from the blank; for
    // example with the blank at 5, squares 1, 4, 6 and 9 are accepted.
    int blankbutton = getBlankButton();
    if((blankbutton==0&&(n==1||n==4))||
       (blankbutton==1&&(n==0||n==2||n==5))||
       (blankbutton==2&&(n==1||n==3||n==6))||
       (blankbutton==3&&(n==2||n==7))||
       (blankbutton==4&&(n==0||n==5||n==8))||
       (blankbutton==5&&(n==1||n==4||n==6||n==9))||
       (blankbutton==6&&(n==2||n==5||n==7||n==10))||
       (blankbutton==7&&(n==3||n==6||n==11))||
       (blankbutton==8&&(n==4||n==9||n==12))||
       (blankbutton==9&&(n==5||n==8||n==10||n==13))||
       (blankbutton==10&&(n==6||n==9||n==11||n==14))||
       (blankbutton==11&&(n==7||n==10||n==15))||
       (blankbutton==12&&(n==8||n==13))||
       (blankbutton==13&&(n==9||n==12||n==14))||
       (blankbutton==14&&(n==10||n==13||n==15))||
       (blankbutton==15&&(n==11||n==14))) return true;
    return false;
  }

  /** find the location of the blank tile */
  public int getBlankButton() {
    // Falls back to square 0 when no -1 is present in puzzle_pos.
    for(int n=0; n<puzzle_pos.length; n++)
      if(puzzle_pos[n]==-1) return n;
    return 0;
  }
}
