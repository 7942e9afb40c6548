import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * The host's part for the tests: serves the applet the project folder as its code base,
 * puts it in a window, and records the sounds played and what it asks of the host.
 */
public class PuzzleHost implements AppletStub, AppletContext {
  final List<String> calls = new ArrayList<String>();   // "play click.au", "status ...", "document ... _top"
  final Puzzle puzzle = new Puzzle();
  final Frame frame = new Frame();

  /** start the applet as the host does: in a window, then init() */
  PuzzleHost() throws InterruptedException {
    // The stub is set first so init() can reach the code base and this context, and pack() makes
    // the applet displayable before init().
    puzzle.setStub(this);
    frame.add(puzzle);
    frame.pack();
    puzzle.init();
    paint();
  }

  /** repaint into an image, then wait for the tiles' images as the host's window does */
  BufferedImage paint() throws InterruptedException {
    BufferedImage screen = new BufferedImage(265, 200, BufferedImage.TYPE_INT_RGB);
    puzzle.paint(screen.getGraphics());
    // Toolkit images load in the background, so without this wait getWidth() could still report -1
    // when the tests check it.
    MediaTracker tracker = new MediaTracker(puzzle);
    for (ImageButton tile : puzzle.btn_puzzle)
      if (tile.getImage() != null) tracker.addImage(tile.getImage(), 0);
    tracker.waitForAll();
    return screen;
  }

  void mouse(int id, int x, int y) throws InterruptedException {
    // The listener methods are called directly rather than through the event queue, so each effect
    // has finished before the repaint.
    MouseEvent event = new MouseEvent(puzzle, id, 0, 0, x, y, 1, false);
    if (id == MouseEvent.MOUSE_PRESSED) puzzle.mousePressed(event);
    else if (id == MouseEvent.MOUSE_RELEASED) puzzle.mouseReleased(event);
    else puzzle.mouseMoved(event);
    paint();
  }

  /** a press and release in the middle of tile n */
  void clickTile(int n) throws InterruptedException {
    // Tiles are 30-pixel cells in a 4x4 grid starting at (20,20), so the middle of tile 14 (column
    // 2, row 3) is (95,125).
    mouse(MouseEvent.MOUSE_PRESSED, 35 + n % 4 * 30, 35 + n / 4 * 30);
    mouse(MouseEvent.MOUSE_RELEASED, 35 + n % 4 * 30, 35 + n / 4 * 30);
  }

  void close() { frame.dispose(); }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }
  public URL getCodeBase() {
    // The working folder becomes a directory URL ending in a slash, so relative names such as
    // resources/... resolve inside it.
    try { return new File("").getAbsoluteFile().toURI().toURL(); }
    catch (MalformedURLException e) { throw new IllegalStateException(e); }
  }
  public String getParameter(String name) { return null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) {
    // Only the file name is kept, and only play() is recorded.
    final String name = new File(url.getPath()).getName();
    return new AudioClip() {
      public void play() { calls.add("play " + name); }
      public void loop() { }
      public void stop() { }
    };
  }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(puzzle)); }
  /**
   * A target-less request is logged with "_self", so logged entries always carry a target.
   */
  public void showDocument(URL url) { showDocument(url, "_self"); }
  public void showDocument(URL url, String target) { calls.add("document " + url + " " + target); }
  public void showStatus(String status) { calls.add("status " + status); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }
}
