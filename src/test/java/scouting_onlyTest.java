/*
 * Runs the scouting_only sketch end to end under JUnit, with each test launching the real sketch
 * on its own folder under target. The launch helper finds the new sketch among the open AWT frames
 * and waits until setup has produced a player and a first frame. It then stops the loop, so a
 * frame is drawn only when a test calls frame(). Keys go straight to the sketch's handlers as
 * press and release pairs, and game() replaces the map with fresh tiles so that only what a test
 * sets can fire. Tests then assert on the sketch's fields and its player and tile objects.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import processing.core.PApplet;

/**
 * Starts the sketch as its main does, on the shipped data files, each in its own sketch folder
 * under target/. The loop is stopped after setup() and each frame is drawn on request.
 */
public class scouting_onlyTest
{
  /**
   * Every wait loop below polls without a limit, so this timeout is what turns a sketch that never
   * starts or never draws into a failure instead of a hang.
   */
  @Rule
  public Timeout timeout = Timeout.seconds(60);

  /** Starts with the shipped scores, not those that a former run wrote. */
  static scouting_only start(String folder) throws Exception
  {
    // The return value of delete is ignored, so a folder with no scores file is fine.
    new File("target/" + folder, "scores.txt").delete();
    return launch(folder);
  }

  static scouting_only launch(String folder) throws Exception
  {
    // Sketches from earlier tests stay in Frame.getFrames(), so this snapshot keeps launch from
    // returning one of them.
    List<scouting_only> before = sketches();
    // The sketch path sends data and scores.txt reads and writes to target/folder, which keeps
    // tests from sharing files.
    PApplet.main(new String[] { "--bgcolor=#BEA494", "--sketch-path=" + new File("target", folder).getAbsolutePath(), "scouting_only" });
    while (true)
    {
      for (scouting_only s : sketches())
      {
        // A non-null player and a frameCount above zero mean setup has finished and draw has run
        // at least once.
        if (!before.contains(s) && s.player != null && s.frameCount > 0)
        {
          s.noLoop();
          // The pause lets a frame already in progress finish before the seed is set, so the
          // random draws the tests trigger start from seed 1.
          Thread.sleep(200);
          s.randomSeed(1);
          return s;
        }
      }
      Thread.sleep(20);
    }
  }

  static List<scouting_only> sketches()
  {
    // A Processing sketch is taken to be the first component of its frame, and that is how it is
    // found.
    return Arrays.stream(Frame.getFrames()).filter(f -> f.getComponentCount() > 0 && f.getComponent(0) instanceof scouting_only)
        .map(f -> (scouting_only) f.getComponent(0)).toList();
  }

  static void frame(scouting_only s) throws Exception
  {
    int count = s.frameCount;
    // Waiting for frameCount to change shows that draw ran exactly once after the request.
    s.redraw();
    while (s.frameCount == count)
    {
      Thread.sleep(5);
    }
  }

  static void tap(scouting_only s, int keyCode)
  {
    // Sending the release right after the press keeps a key from staying held into later frames,
    // and only keyCode is given because the character is undefined.
    s.keyPressed(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    s.keyReleased(new KeyEvent(s, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
  }

  /** A started game on plain grass, past the intro. */
  static scouting_only game(String folder) throws Exception
  {
    scouting_only s = start(folder);
    for (int x = 0; x < 10; x++)
    {
      for (int y = 0; y < 10; y++)
      {
        // Fresh tiles built on bkg1 replace the generated map, so gold, health and harm come only
        // from what a test sets.
        s.tileA[x][y] = new scouting_only.Tile(s, s.bkg1);
      }
    }
    // Marking the intro as played lets the next frame run the game itself.
    s.introPlayed = true;
    return s;
  }

  static int revealed(scouting_only s)
  {
    int n = 0;
    for (scouting_only.Tile[] column : s.tileA)
    {
      for (scouting_only.Tile t : column)
      {
        n += t.isObservable() ? 1 : 0;
      }
    }
    return n;
  }

  @Test
  public void startShowsIntroThenRevealsAroundTheScoutInTheCorner() throws Exception
  {
    scouting_only s = start("start");
    assertFalse(s.introPlayed);
    assertEquals(10, s.tileA.length);
    assertEquals(10, s.tileA[0].length);
    // The scout starts in the bottom-right corner at (9,9) of the 10 by 10 grid.
    assertEquals(9, (int) s.player.getX());
    assertEquals(9, (int) s.player.getY());
    assertEquals(0, revealed(s));
    s.introPlayed = true;
    frame(s);
    // The four revealed tiles are the corner and its three neighbours, a 2 by 2 block.
    assertEquals(4, revealed(s));
    assertTrue(s.tileA[8][8].isObservable() && s.tileA[9][8].isObservable() && s.tileA[8][9].isObservable());
  }

  @Test
  public void arrowKeysWalkOneCellATapAndStopAtTheEdge() throws Exception
  {
    scouting_only s = game("walk");
    // Right and down from (9,9) both run into the edge, so the scout stays put.
    tap(s, KeyEvent.VK_RIGHT);
    tap(s, KeyEvent.VK_DOWN);
    frame(s);
    assertEquals(9, (int) s.player.getX());
    assertEquals(9, (int) s.player.getY());
    // Starting at (9,9), three lefts give x=6, three ups give y=6, and the last right gives x=7,
    // so the scout ends at (7,6).
    int[] keys = { KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_RIGHT };
    for (int key : keys)
    {
      tap(s, key);
      frame(s);
    }
    assertEquals(7, (int) s.player.getX());
    assertEquals(6, (int) s.player.getY());
    assertTrue(s.tileA[8][7].isObservable());
    assertEquals(22, revealed(s));
  }

  @Test
  public void tilesGiveGoldHealthAndHarm() throws Exception
  {
    scouting_only s = game("events");
    scouting_only.Tile here = s.tileA[9][9];
    here.setExtra(1);
    frame(s);
    int gold = s.player.getGold();
    assertTrue(gold >= 10);
    assertNull(here.getExtraImage());
    assertTrue(s.logText.contains("tent"));

    here.setExtra(2);
    frame(s);
    assertTrue(s.player.getHealth() > 150);
    assertTrue(s.logText.contains("fountain"));

    here.setBonus(3);
    frame(s);
    assertTrue(s.player.getGold() >= gold + 40);
    assertNull(here.getBonusImage());

    int health = s.player.getHealth();
    here.setFoe(4);
    frame(s);
    // The drop in health is checked only after a second frame.
    frame(s);
    assertTrue(s.player.getHealth() <= health - 20);
    assertNotNull(here.getFoeImage());
    assertTrue(s.logText.contains("malaria"));
  }

  @Test
  public void lossEndsTheGameAndEnterStartsANewOne() throws Exception
  {
    scouting_only s = game("loss");
    // With health at 1, the foe's harm clamps health to 0, and the game is marked ended one frame
    // later.
    s.player.setHealth(1);
    s.tileA[9][9].setFoe(4);
    frame(s);
    assertEquals(0, s.player.getHealth());
    frame(s);
    assertTrue(s.gameEnded);
    tap(s, KeyEvent.VK_ENTER);
    assertFalse(s.gameEnded);
    assertEquals(150, s.player.getHealth());
  }

  @Test
  public void winAddsHealthToGoldOnceThenSpaceShowsScoresAndEnterRestarts() throws Exception
  {
    scouting_only s = game("win");
    for (scouting_only.Tile[] column : s.tileA)
    {
      for (scouting_only.Tile t : column)
      {
        t.setObservable(true);
      }
    }
    // 30 gold plus the starting 150 health gives 180, and the extra frames show the health is
    // added only once.
    s.player.setGold(30);
    frame(s);
    assertTrue(s.allTilesObserved);
    frame(s);
    frame(s);
    assertEquals(180, s.player.getGold());
    assertTrue(s.gameEnded);
    tap(s, KeyEvent.VK_SPACE);
    frame(s);
    assertArrayEquals(new String[] { "180", "0", "0", "0", "0" }, s.allScores);
    tap(s, KeyEvent.VK_ENTER);
    assertFalse(s.showScoreList || s.allTilesObserved);
    assertEquals(0, s.player.getGold());
  }

  @Test
  public void goldReplacesTheFirstLowerScoreOncePerGame() throws Exception
  {
    scouting_only s = game("scores");
    // 200 replaces 100, the first score below it, and the later 600 changes nothing because a game
    // replaces a score only once.
    s.allScores = new String[] { "500", "100", "50" };
    s.player.setGold(200);
    s.showScoreList = true;
    frame(s);
    s.player.setGold(600);
    frame(s);
    assertArrayEquals(new String[] { "500", "200", "50" }, s.allScores);
  }

  @Test
  public void stopWritesScoresThatTheNextStartReads() throws Exception
  {
    File folder = new File("target", "quit");
    scouting_only s = start("quit");
    s.allScores = new String[] { "70", "20" };
    assertNull(quit(s));
    assertEquals(List.of("70", "20"), Files.readAllLines(new File(folder, "scores.txt").toPath()));
    s = launch("quit");
    assertArrayEquals(new String[] { "70", "20" }, s.allScores);
    // No scores file was found and the score screen was not shown: stop() still ends the sound.
    s.allScores = null;
    assertNull(quit(s));
  }

  /** Ends the loop as Esc does; its thread then calls stop(). Returns what that thread threw. */
  static Throwable quit(scouting_only s) throws Exception
  {
    // The animation thread is a private field of PApplet, so reflection is needed to reach it.
    Field thread = PApplet.class.getDeclaredField("thread");
    thread.setAccessible(true);
    Thread animation = (Thread) thread.get(s);
    Throwable[] thrown = new Throwable[1];
    // stop() runs on the animation thread, so any exception it throws is caught here instead of
    // reaching the test thread.
    animation.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
    s.finished = true;
    animation.join();
    return thrown[0];
  }

  @Test
  public void healthClampsAtZeroAndTheBarIsRedOnlyAfterAReduction() throws Exception
  {
    scouting_only s = start("health");
    scouting_only.Player p = s.new Player(null, 9, 9);
    // A negative value clamps to 0, and because this is a drop from the starting health, the bar
    // turns red.
    p.setHealth(-5);
    assertEquals(0, p.getHealth());
    assertEquals(s.color(255, 0, 0), p.getHealthColor());
    // Setting 0 when health is already 0 is no reduction, so the bar goes back to white.
    p.setHealth(0);
    assertEquals(s.color(255, 255, 255), p.getHealthColor());
  }

  @Test
  public void tileSettersIgnoreTypesOutOfRange() throws Exception
  {
    scouting_only s = start("types");
    scouting_only.Tile t = new scouting_only.Tile(s, s.bkg1);
    t.setBonus(5);
    t.setExtra(2);
    t.setFoe(4);
    // The values 0 and one past each maximum are ignored, so the images set by the valid calls
    // above remain.
    t.setBonus(0);
    t.setBonus(6);
    t.setExtra(0);
    t.setExtra(3);
    t.setFoe(0);
    t.setFoe(5);
    assertNotNull(t.getBonusImage());
    assertNotNull(t.getExtraImage());
    assertNotNull(t.getFoeImage());
  }
}
