/*
 * Tests the scramble button's drawing and hit testing on a button taken from a freshly started
 * applet; stop closes the host's window after each test. drawnAt paints only the button onto a
 * black 265x200 image and reads one pixel. Each pixel is compared with the first pixel of the
 * matching GIF, read by shade.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** through the applet's scramble button: 80x25 at (170,20) */
public class ImageButtonTest {
  PuzzleHost host;
  ImageButton button;

  @Before public void start() throws Exception { host = new PuzzleHost(); button = host.puzzle.button_scramble; }
  @After public void stop() { host.close(); }

  int drawnAt(int x, int y) {
    BufferedImage screen = new BufferedImage(265, 200, BufferedImage.TYPE_INT_RGB);
    button.drawScreen(screen.getGraphics());
    // Masking drops the alpha byte so values match shade's; pixels the button leaves untouched
    // stay 0, the black of a new TYPE_INT_RGB image.
    return screen.getRGB(x, y) & 0xffffff;
  }

  static int shade(String path) throws Exception { return ImageIO.read(new File(path)).getRGB(0, 0) & 0xffffff; }

  @Test public void drawsTheNormalOrPressedImageAtItsPlaceAndNothingWhenHidden() throws Exception {
    // (170,20) and (249,44) are the first and last pixels of the 80x25 rectangle, and 169 is one
    // pixel to its left.
    assertEquals(shade("resources/btn_scramble.gif"), drawnAt(170, 20));
    assertEquals(shade("resources/btn_scramble.gif"), drawnAt(249, 44));
    assertEquals(0, drawnAt(169, 20));
    button.inverseDisplayMode(true);
    assertEquals(shade("resources/btn_scramble_i.gif"), drawnAt(170, 20));
    button.setVisible(false);
    assertEquals(0, drawnAt(170, 20));
  }

  @Test public void hitTestsOnlyInsideItsEdgesWhileVisibleWithAnImage() {
    // The cases pin the edges: x 170 and y 20 miss while 249 and 44 hit, so presses count from 171
    // to 249 across and 21 to 44 down.
    assertTrue(button.checkPressed(171, 21));
    assertTrue(button.checkPressed(249, 44));
    assertFalse(button.checkPressed(170, 30));
    assertFalse(button.checkPressed(200, 20));
    assertFalse(button.checkPressed(250, 30));
    assertFalse(button.checkPressed(200, 45));
    assertFalse(button.checkPressed(100, 100));
    button.setVisible(false);
    assertFalse(button.checkPressed(200, 30));
    button.setVisible(true);
    // The cast selects the Image overload of setImage.
    button.setImage((Image) null);
    assertFalse(button.checkPressed(200, 30));
  }
}
