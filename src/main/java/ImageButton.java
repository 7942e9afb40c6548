import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;

/**
 * Renders a button which is capable of showing two different images:
 * 1) the normal image, and 2) the inverse image while the button is pressed
 */
public class ImageButton {
  Puzzle parent_applet;

  Point btn_pos;                       // position of the top-left corner when to show the button
  Image btn_img;                       // image to show when to paint this button
  Image btn_img_inv;                   // image to show when the mouse is pressing this button
  boolean display_mode = false;        // whether to show the normal image or the inverse image
  boolean visible = true;              // whether this button is hidden or visible
  String img_path = "";                // path to the image resource on this button

  /** retrive the button image from the web server */
  public
  ImageButton(Puzzle parent_applet, Point pos, String normal_path) {
    this.parent_applet = parent_applet;
    img_path = normal_path;
    btn_pos = new Point(pos);
    btn_img = parent_applet.getImage(parent_applet.getCodeBase(), normal_path);
    // With one image, the pressed state looks the same as the normal state.
    btn_img_inv = btn_img;
    MediaTracker tracker = new MediaTracker(parent_applet);
    tracker.addImage(btn_img, 1);
    // Blocks until the image has loaded, so that checkPressed gets real sizes from
    // getWidth/getHeight. An interrupt ends the wait early.
    try {tracker.waitForAll();} catch(InterruptedException e) { }
    display_mode = false;
    visible = true;
  }

  /** retrive the button image from the web server */
  public
  ImageButton(Puzzle parent_applet, Point pos, String normal_path, String pressed_path) {
    this.parent_applet = parent_applet;
    img_path = normal_path;
    btn_pos = new Point(pos);
    btn_img = parent_applet.getImage(parent_applet.getCodeBase(), normal_path);
    btn_img_inv = parent_applet.getImage(parent_applet.getCodeBase(), pressed_path);
    MediaTracker tracker = new MediaTracker(parent_applet);
    tracker.addImage(btn_img, 1);
    tracker.addImage(btn_img_inv, 1);
    try {tracker.waitForAll();} catch(InterruptedException e) { }
    display_mode = false;
    visible = true;
  }

  /** button image is directly copied from a local image */
  public
  ImageButton(Puzzle parent_applet, Point pos, Image img) {
    this.parent_applet = parent_applet;
    btn_pos = new Point(pos);
    // No loading wait here, and img_path keeps its "" default, so getImagePath reports a local
    // image.
    btn_img = img;
    btn_img_inv = img;
    display_mode = false;
    visible = true;
  }

  /** button image is retrived from a local image */
  public
  ImageButton(Puzzle parent_applet, Point pos, Image img, Image img_inv) {
    this.parent_applet = parent_applet;
    btn_pos = new Point(pos);
    btn_img = img;
    btn_img_inv = img_inv;
    display_mode = false;
    visible = true;
  }

  /** set the button image from local resource */
  public void setImage(Image img) {
    // A null image is accepted. Puzzle uses it for the blank square, which then draws nothing and
    // never reports a press.
    btn_img = img;
    btn_img_inv = img;
    img_path = "";
  }

  /** set the button image from a web server resource */
  public void setImage(String filename) {
    // Unlike the constructors, this does not wait for loading. Until the size is known, getWidth
    // returns -1, so checkPressed fails.
    btn_img = parent_applet.getImage(parent_applet.getCodeBase(), filename);
    btn_img_inv = btn_img;
    img_path = filename;
  }

  /** set the inverse button image from a web server resource */
  public void setInverseImage(String filename) {
    btn_img_inv = parent_applet.getImage(parent_applet.getCodeBase(), filename);
  }

  /**
  * Get the button image.
  * @return The normal image of this button, possibly null.
  */
  public Image getImage() {
    return btn_img;
  }

  /**
  * Get the path to the button image.
  * @return Web path to button image. Empty string if image is copied from local resource.
  */
  public String getImagePath() {
    return img_path;
  }

  /** set the image location (top-left corder) */
  public void setPosition(Point newpos) {
    // Copied, so later changes to the caller's Point do not move the button.
    btn_pos = new Point(newpos);
  }

  /** set the visibility of this button */
  public void setVisible(boolean visibility) {
    visible = visibility;
  }

  /** get the visibility of this button */
  public boolean isVisible() {
    return visible;
  }

  /** get whether this button is displaying the inverse (or pressed in) image */
  public boolean isInversed() {
    return display_mode;
  }

  /** set whether to display the inverse image of this button */
  public void inverseDisplayMode(boolean mode) {
    display_mode = mode;
  }

  /** toggle the image to display */
  public void toggleDisplayMode() {
    display_mode = !display_mode;
  }

  /** draw the button image in the graphic buffer */
  public void drawScreen(Graphics offscrgc) {
    if(!visible) return;

    // In normal mode with a null normal image, the inverse image is drawn instead. If both are
    // null, nothing is drawn.
    if( !display_mode && btn_img != null)
      offscrgc.drawImage(btn_img, btn_pos.x, btn_pos.y, parent_applet);
    else if(btn_img_inv != null)
      offscrgc.drawImage(btn_img_inv, btn_pos.x, btn_pos.y, parent_applet);
  }

  /** check whether the mouse location is within the button region */
  public boolean checkPressed(int x, int y) {
    // The bounds are strict and use the normal image's size even while the inverse image is shown.
    // For example, at (20,20) with a 30x30 image, only x and y from 21 to 49 hit.
    if(!visible || btn_img == null || x < 0 || y < 0) return false;

    return (x>btn_pos.x && x<btn_pos.x+btn_img.getWidth(parent_applet) &&
            y>btn_pos.y && y<btn_pos.y+btn_img.getHeight(parent_applet));
  }

}
