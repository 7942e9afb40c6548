/*
 * Drives the applet through the host's simulated mouse events and repaints, then checks the board
 * array, the scramble flag and the sounds, status lines and documents the host records in calls.
 * The tests expect a fresh host's calls to be empty, so each list holds only what one test
 * triggered. Positions on the 4x4 board run row by row from 0 to 15.
 */
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PuzzleTest {
  /**
   * Tile n sits at position n, and -1 marks the blank in the last cell.
   */
  static final int[] SOLVED = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,-1};
  static final String SITE = "http://www.puzzle-maker.example/";
  PuzzleHost host;
  Puzzle puzzle;

  @Before public void start() throws Exception { host = new PuzzleHost(); puzzle = host.puzzle; }
  @After public void stop() { host.close(); }

  /**
   * (200,30) lies inside the scramble button's 80x25 rectangle at (170,20).
   */
  void scramble() throws InterruptedException {
    host.mouse(MOUSE_PRESSED, 200, 30);
    host.mouse(MOUSE_RELEASED, 200, 30);
  }

  static int rgb(BufferedImage image, int x, int y) { return image.getRGB(x, y) & 0xffffff; }

  @Test public void startShowsTheBoardInOrderWithTheBlankLast() throws Exception {
    assertArrayEquals(SOLVED, puzzle.puzzle_pos);
    for (int n = 0; n < 15; n++) assertEquals(30, puzzle.btn_puzzle[n].getImage().getWidth(null));
    assertNull(puzzle.btn_puzzle[15].getImage());
    BufferedImage screen = host.paint();
    // 35 + 2*30 = 95 and 35 + 3*30 = 125 put (95,125) on position 14, where tile image 15 belongs,
    // and (125,125) on the white blank.
    assertEquals(rgb(ImageIO.read(new File("resources/puzzle1.gif")), 0, 0), rgb(screen, 35, 35));
    assertEquals(rgb(ImageIO.read(new File("resources/puzzle15.gif")), 0, 0), rgb(screen, 95, 125));
    assertEquals(0xffffff, rgb(screen, 125, 125));
  }

  @Test public void scrambleShowsThePressedButtonClicksAndShufflesToASolvableBoard() throws Exception {
    host.mouse(MOUSE_PRESSED, 200, 30);
    assertTrue(puzzle.button_scramble.isInversed());
    assertEquals(Arrays.asList("play click.au"), host.calls);
    host.mouse(MOUSE_RELEASED, 200, 30);
    assertFalse(puzzle.button_scramble.isInversed());
    int[] board = puzzle.puzzle_pos.clone();
    assertFalse(Arrays.equals(SOLVED, board));
    int[] sorted = board.clone();
    Arrays.sort(sorted);
    assertArrayEquals(new int[] {-1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14}, sorted);
    // each move swaps the blank with a tile: the permutation's parity is the blank's distance from home
    int inversions = 0;
    for (int i = 0; i < 16; i++)
      for (int j = i + 1; j < 16; j++)
        if ((board[i] == -1 ? 15 : board[i]) > (board[j] == -1 ? 15 : board[j])) inversions++;
    int blank = puzzle.getBlankButton();
    // For a blank at position 14, 6 - 3 - 2 = 1, so the inversion count must be odd.
    assertEquals((6 - blank / 4 - blank % 4) % 2, inversions % 2);
  }

  @Test public void slideMovesOnlyATileBesideTheBlankAndOnlyAfterAScramble() throws Exception {
    // Before a scramble, tile 14 beside the blank must not move.
    host.clickTile(14);
    assertArrayEquals(SOLVED, puzzle.puzzle_pos);
    scramble();
    int blank = puzzle.getBlankButton();
    int beside = puzzle.neighbour_list[blank][0];
    // Adding 8 modulo 16 gives the same column two rows away, which wraps but is never beside the
    // blank.
    int far = (blank + 8) % 16;   // two rows away
    int[] before = puzzle.puzzle_pos.clone();
    host.clickTile(far);
    assertArrayEquals(before, puzzle.puzzle_pos);
    host.clickTile(beside);
    assertEquals(before[beside], puzzle.puzzle_pos[blank]);
    assertEquals(-1, puzzle.puzzle_pos[beside]);
    // One click from the scramble press and one from the slide; the earlier clicks play nothing.
    assertEquals(Arrays.asList("play click.au", "play click.au"), host.calls);
  }

  @Test public void solvingStopsTheGameAndPlaysTheSuccessSound() throws Exception {
    // Builds a board one move from solved by hand and marks a game as running.
    puzzle.puzzle_pos[14] = -1;
    puzzle.puzzle_pos[15] = 14;
    puzzle.status_scramble = true;
    host.paint();
    host.clickTile(15);
    assertArrayEquals(SOLVED, puzzle.puzzle_pos);
    assertFalse(puzzle.status_scramble);
    assertEquals(Arrays.asList("play click.au", "play clap.au"), host.calls);
    // Once the game is solved, clicks no longer slide tiles.
    host.clickTile(14);
    assertArrayEquals(SOLVED, puzzle.puzzle_pos);
  }

  @Test public void creditLinesShowTheSiteAsStatusAndOpenItOnlyDuringAGame() throws Exception {
    // Entering the credit line at (60,180) reports the site; (200,110) clears the status once, and
    // (210,110) adds nothing, so status is only sent on a change.
    host.mouse(MOUSE_MOVED, 60, 180);
    host.mouse(MOUSE_MOVED, 200, 110);
    host.mouse(MOUSE_MOVED, 210, 110);
    host.mouse(MOUSE_RELEASED, 60, 180);
    assertEquals(Arrays.asList("status " + SITE, "status "), host.calls);
    scramble();
    host.mouse(MOUSE_RELEASED, 60, 180);
    // During a game the same release opens the site in the _top frame.
    assertEquals("document " + SITE + " _top", host.calls.get(host.calls.size() - 1));
  }

  @Test public void validButtonPressedAgreesWithTheNeighbourList() {
    for (int blank = 0; blank < 16; blank++) {
      // Filling with 0 leaves only the blank's place to matter to validButtonPressed.
      Arrays.fill(puzzle.puzzle_pos, 0);
      puzzle.puzzle_pos[blank] = -1;
      for (int n = 0; n < 16; n++) {
        boolean beside = false;
        for (int neighbour : puzzle.neighbour_list[blank]) beside |= neighbour == n;
        assertEquals("blank " + blank + ", tile " + n, beside, puzzle.validButtonPressed(n));
      }
    }
  }
}
