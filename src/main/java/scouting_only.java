/*
 * Runs a Processing tile-exploration game. The window is split into a grid of cells sized by the
 * grass image, and each cell randomly gets terrain plus at most one tent or ruin, resource bonus
 * or foe; the player starts in the bottom-right cell. Key callbacks set direction flags that
 * draw() uses once per frame to move the player, reveal the 3x3 block around it and run that
 * tile's fireActions, which change gold and health and report back through the sketch's log text
 * and sound getters. draw() shows one screen per frame (intro, score list, game over, play or
 * end), chosen by shared boolean fields, and Enter rebuilds the board through resetGame(). Best
 * gold amounts are read from scores.txt at setup and written back on stop or process exit.
 */
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import java.awt.event.KeyEvent;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class scouting_only extends PApplet { 

  PFont font;
  PFont fontBig;
  /**
   * Last message set by a tile action. When it is null no message line is drawn, and resetGame()
   * sets it to null so a new round starts without one.
   */
  String logText = null;
  
  /**
   * introPlayed is recomputed every frame by drawIntro() and drawScoreList(). It stays false until
   * introTime milliseconds have passed since introTimeMillis.
   */
  boolean introPlayed = false;
  int introTime = 5000;
  double introTimeMillis;
  
  // scores
  String[] allScores;
  
  // sound
  Minim minim;
  /**
   * Loaded once in setup() and handed to Tile.fireActions through the getters below, so a tile can
   * play a sound without owning the Minim instance.
   */
  AudioSample playerGold;
  AudioSample playerHealth;
  AudioSample playerHurt;
  AudioSample playerBonus;
  AudioSample playerStep; 
  
  // tiles
  PImage bkg1, bkg2, bkg3;
  PImage frg;
  PImage playerI;
  /**
   * Indexed [x][y], column first, and rebuilt by resetGame() at cellW by cellH.
   */
  Tile[][] tileA;
  Player player;
  
  /**
   * When true, the fog image is skipped so every tile is drawn uncovered. Tiles are still marked
   * observed as usual.
   */
  boolean showMap = false;
  /**
   * Recomputed on every play frame. gameEnded is set by both end screens and is what lets Enter
   * and Space act, and newScoreAdded limits the score list to one insertion per round.
   */
  boolean allTilesObserved = false;
  boolean gameEnded = false;
  boolean showScoreList = false;
  boolean newScoreAdded = false;
  
  /**
   * Grid size in cells (cellW, cellH) and pixel size of one cell (tileW, tileH), all taken from
   * bkg1 in resetGame().
   */
  int cellW;
  int cellH;
  int tileW;
  int tileH; 
  
  // keyboard
  boolean buttonDownUP = false;
  boolean buttonDownDOWN = false;
  boolean buttonDownLEFT = false;
  boolean buttonDownRIGHT = false;
  /**
   * Each key has a held flag, cleared on release, and a latched flag, cleared by draw() after it
   * moves the player. So a press and release that both fall between two frames still moves the
   * player once, and a held key moves one cell per frame.
   */
  boolean wasButtonDownUP = false;
  boolean wasButtonDownDOWN = false;
  boolean wasButtonDownRIGHT = false;
  boolean wasButtonDownLEFT = false;
  
  // reaction time
  int reactionTimeMax = 3000;
  /**
   * Counts down in play frames by the milliseconds since millisReactionTime; keyReleased()
   * restores both values.
   */
  int reactionTime = reactionTimeMax;
  double millisReactionTime;

  public void setup() 
  {
    // Ten frames a second sets the game's pace: a held arrow key moves ten cells a second, and a
    // foe tile hits the player ten times a second while it stays there.
    frameRate(10);
    
    screen.width = 640;
    screen.height = 640;
    // The grid is derived from this size. For example, a 64-pixel grass image gives 640 / 64 = 10
    // cells each way.
    size(screen.width, screen.height);
    
    minim = new Minim(this); 

    // sound
    playerGold = minim.loadSample("gold.wav", 1024);
    playerHealth = minim.loadSample("health.wav", 1024);
    playerHurt = minim.loadSample("foe.wav", 1024);
    playerBonus = minim.loadSample("bonus.wav", 1024);
    playerStep = minim.loadSample("step.wav", 1024);
    
    font = loadFont("KellyAnnGothic-32.vlw");
    fontBig = loadFont("KellyAnnGothic-50.vlw");
    // Each line holds one score as a decimal integer. Processing returns null when the file can't
    // be read, and drawScoreList() then creates the list.
    allScores = loadStrings("scores.txt");
    // Closing the window ends the program without stop(), so the score list is written on exit too.
    Runtime.getRuntime().addShutdownHook(new Thread()
    {
      public void run()
      {
        if(allScores != null)
        {
          saveStrings("scores.txt", allScores);
        }
      }
    });
    
    bkg1 = loadImage("grass.png");
    bkg2 = loadImage("hills.png");
    bkg3 = loadImage("mountains.png");
    frg = loadImage("foreground.png");
    playerI = loadImage("scout.png");

    // Must follow the image loads, because resetGame() sizes the grid from bkg1.
    resetGame();
  }

  public void draw()
  {
    // The branches are tried in order, so the intro hides everything else, and the score list
    // takes priority over the game-over screen.
    if(!introPlayed)
    {
      drawIntro(); 
    }
    else if(showScoreList)
    {
      drawScoreList();
    }
    else if(player.getHealth() <= 0)
    {
      drawLooseGame();
    }
    else
    {
      if (allTilesObserved == false)
      {        
        reactionTime -= (millis() - millisReactionTime);
        
        // player movement
        boolean moved = false;
        // Vertical moves are applied before horizontal ones in the same frame, so two held keys
        // give a diagonal step. A setter ignores a move past the grid edge, but moved is still set
        // and the step sound plays.
        if(buttonDownUP == true || wasButtonDownUP == true)
        {
          player.setY(player.getY() - 1);
          moved = true;
          wasButtonDownUP = false;
        }
        if(buttonDownDOWN == true || wasButtonDownDOWN == true)
        {
          player.setY(player.getY() + 1);
          moved = true;
          wasButtonDownDOWN = false;
        }
        if(buttonDownLEFT == true || wasButtonDownLEFT == true)
        {
          player.setX(player.getX() - 1);
          moved = true;
          wasButtonDownLEFT = false;
        }
        if(buttonDownRIGHT == true || wasButtonDownRIGHT == true)
        {
          player.setX(player.getX() + 1);
          moved = true;
          wasButtonDownRIGHT = false;
        }
        
        if(moved)
        {
          getPlayerStep().trigger();
        }
        
        // Assumed true, then cleared by any tile still unrevealed in the loop below. It therefore
        // reflects this frame's reveals, and the end screen appears on the next frame.
        allTilesObserved = true;
        
        for (int x = 0; x < cellW; x++)
        {
          for (int y = 0; y < cellH; y++)
          {
            // Reveals the cell when it is at most one step from the player on both axes. For a
            // player at (9,9) on a 10x10 grid, cells (8..9, 8..9) are revealed. Revealed tiles
            // stay revealed until resetGame() builds new ones.
            if((player.getX() == x && player.getY() == y) ||
               (player.getX() == x - 1 && player.getY() == y - 1) ||
               (player.getX() == x - 1 && player.getY() == y) ||
               (player.getX() == x - 1 && player.getY() == y + 1) ||
               (player.getX() == x && player.getY() == y - 1) ||
               (player.getX() == x && player.getY() == y + 1) ||
               (player.getX() == x + 1 && player.getY() == y - 1) ||
               (player.getX() == x + 1 && player.getY() == y) ||
               (player.getX() == x + 1 && player.getY() == y + 1)
              )
            {
              tileA[x][y].setObservable(true);
            }
            
            // Layers are drawn bottom to top: terrain, bonus, extra, foe, then fog over unrevealed
            // cells, then the player.
            image(tileA[x][y].getBkg(), x * tileW, y * tileH);        
            if(tileA[x][y].getBonusImage() != null)
            {
              image(tileA[x][y].getBonusImage(), x * tileW, y * tileH);
            }     
            if(tileA[x][y].getExtraImage() != null)
            {
              image(tileA[x][y].getExtraImage(), x * tileW, y * tileH);
            }     
            if(tileA[x][y].getFoeImage() != null)
            {
              image(tileA[x][y].getFoeImage(), x * tileW, y * tileH);
            }            
    
            if (tileA[x][y].isObservable() == false && showMap == false)
            {
              image(frg, x * tileW, y * tileH);
            }
    
            // Player coordinates are floats holding whole cells, so the cast is exact. fireActions
            // runs on every frame the player stands here, not only on arrival.
            if ((int)player.getX() == x && (int)player.getY() == y)
            {        
              image(player.getImage(), player.getX() * tileW, player.getY() * tileH);
              tileA[x][y].fireActions(this, player);
            }
    
            if (tileA[x][y].isObservable() == false)
            {
              allTilesObserved = false;
            }
          } 
        }
        
        // The health bar's height in pixels equals the health value, starting at 150. It turns red
        // after the last health change was a loss.
        textFont(font, 32);
        if (logText != null)
        {
          text(logText, 0, 32);
        }
        text("health", screen.width - 100, 32);
        fill(player.getHealthColor());
        rect(screen.width - 8, 5, 5, player.getHealth());
        // fill() is global drawing state, so it is set back to white or the next frame's text
        // would take the bar's colour.
        fill(color(255, 255, 255));
      }
      else if (allTilesObserved)
      {
        drawEndGame(player);
      }
    }
  }
  
  public void keyPressed() 
  {
    // Sets both the held and the latched flag, so the move survives a release that arrives before
    // the next draw().
    if (keyCode == LEFT)
    {
      buttonDownLEFT = true;
      wasButtonDownLEFT = true;
    }
    if (keyCode == RIGHT)
    {
      buttonDownRIGHT = true;
      wasButtonDownRIGHT = true;
    }
    if (keyCode == UP)
    {
      buttonDownUP = true;
      wasButtonDownUP = true;
    }
    if (keyCode == DOWN)
    {
      buttonDownDOWN = true;
      wasButtonDownDOWN = true;
    }
  }
  
  /**
   * Clears only the held flag; the latched flag is left for draw() to consume.
   */
  public void keyReleased() 
  {
    if (keyCode == LEFT)
    {
      buttonDownLEFT = false;
    }
    if (keyCode == RIGHT)
    {
      buttonDownRIGHT = false;
    }
    if (keyCode == UP)
    {
      buttonDownUP = false;
    }
    if (keyCode == DOWN)
    {
      buttonDownDOWN = false;
    }  
    
    // end game -> restart game
    if((keyCode == ENTER || keyCode == RETURN) && gameEnded)
    {
      // Both the game-over and the gold screens set gameEnded, so Enter restarts after a loss or a
      // win.
      gameEnded = false;
      resetGame();
    }
    // After a loss the score list shows the gold without the health bonus, because only
    // drawEndGame() adds it.
    if(keyCode == KeyEvent.VK_SPACE && gameEnded)
    {
      showScoreList = true;
    }
    
    // reset reaction time
    reactionTime = reactionTimeMax;
    // Any key release restarts the reaction-time countdown.
    millisReactionTime = millis();
  }  
  
  /**
   * Called by Tile.fireActions. The text stays on screen until another action replaces it or
   * resetGame() clears it.
   */
  public void setLogText(String text)
  {
    logText = text;
  }
  
  private void drawIntro()
  {
    for (int x = 0; x < cellW; x++)
    {
      for (int y = 0; y < cellH; y++)
      {
        image(bkg1, x * tileW, y * tileH);        
      }
    }
    
    textFont(fontBig, 50);
    text("Scouting only!", 0, screen.height / 2);  
    textFont(font, 32);
    text("You are the scout of Civilization.\nMove with arrow keys to explore the area.\nBeware of foes!", 0, screen.height / 2 + 50);
    
    // Flips introPlayed to true once introTime (5000 ms) has passed since introTimeMillis; draw()
    // then stops calling this method.
    if(millis() - introTimeMillis < introTime)
    {
      introPlayed = false;
    }
    else
    {
      introPlayed = true;
    }
  }
  
  /**
   * Fills the screen with grass, inserts this round's gold into the list once, and prints every
   * entry, one per line.
   */
  private void drawScoreList()
  {
    for (int x = 0; x < cellW; x++)
    {
      for (int y = 0; y < cellH; y++)
      {
        image(bkg1, x * tileW, y * tileH);        
      }
    }
    
    textFont(fontBig, 50);
    text("Biggest gold amount", 0, 50);  
    String txt = "";
    
    // add new score    
    if(allScores == null)
    {
      // With no scores file, a one-element array holding null is created, and the loop below
      // stores the gold in that slot.
      allScores = new String[1];
    }
    
    for(int i = 0; i < allScores.length; i++)
    {
      // Replaces the first stored score lower than the gold, or the first empty slot, and never
      // grows the list. For example, with scores 300 and 120 and gold 200, the list becomes 300
      // and 200 and 120 is dropped. A line that isn't an integer makes Integer.valueOf throw
      // NumberFormatException.
      if(allScores[i] != null && player.getGold() > Integer.valueOf(allScores[i]) && newScoreAdded == false)
      {
        allScores[i] = Integer.toString(player.getGold());
        newScoreAdded = true;
      }
      else if(allScores[i] == null && newScoreAdded == false)
      {
        allScores[i] = Integer.toString(player.getGold());
        newScoreAdded = true;
      }
      txt += allScores[i] + "\n";
    }
    
    text(txt, 0, 100);
    
    // Uses the same timer as the intro.
    if(millis() - introTimeMillis < introTime)
    {
      introPlayed = false;
    }
    else
    {
      introPlayed = true;
    }
  }
  
  private void drawLooseGame()
  {    
    textFont(fontBig, 50);
    text("Game over!\nPress enter for new game.", 0, screen.height / 2);
    // Set on every frame this screen is shown, which lets keyReleased() act on Enter or Space.
    gameEnded = true;
  }
  
  private void drawEndGame(Player player)
  {    
    textFont(fontBig, 50);
    // gameEnded is still false only on the first end frame, so remaining health is added to gold
    // exactly once. For example, 420 gold and 90 health show 510 gold.
    if(gameEnded == false)
    {
      player.setGold(player.getGold() + player.getHealth());
    }
    text("You collected " + player.getGold() + " gold!", 0, screen.height / 2);
    
    textFont(font, 32);
    text("Press enter for new game.\nPress space to see biggest gold amount.", 0, screen.height / 2 + 50);
    gameEnded = true;
  }
  
  /**
   * Rebuilds every round's state. It needs bkg1 loaded, and it randomizes the whole board.
   */
  private void resetGame()
  {
    allTilesObserved = false;
    gameEnded = false;
    newScoreAdded = false;
    showScoreList = false;
    logText = null;    
    reactionTime = 0;
    // Integer division drops any partial cell at the right or bottom edge.
    cellW = screen.width / bkg1.width;
    cellH = screen.height / bkg1.height;
    
    tileW = bkg1.width;
    tileH = bkg1.height;

    player = new Player(playerI, cellW - 1, cellH - 1);
    // The constructor sets only the bounds and leaves x and y at 0, so the start position is set
    // here. The setters accept it because it equals maxX and maxY.
    player.setX(cellW - 1);
    player.setY(cellH - 1);
    tileA = new Tile[cellW][cellH];

    // Budgets that cap each feature on the board. On a 10x10 grid that is 16 mountains, 25 hills,
    // 5 foes, 10 extras and 33 bonuses.
    int mountains = cellW * cellH / 6;
    int hills = cellW * cellH / 4;
    int foes = cellW * cellH / 20;
    int extras = cellW * cellH / 10;
    int bonuses = cellW * cellH / 3;
    
    for (int x = 0; x < cellW; x++)
    {
      for (int y = 0; y < cellH; y++)
      {
        // Processing's random(1, 4) returns a float in [1, 4), so the cast gives 1, 2 or 3. Once a
        // hill or mountain budget runs out, that roll falls back to grass.
        int tileType = (int)random(1, 4);
        if (tileType == 1)
        {
          tileA[x][y] = new Tile(this, bkg1);
        }
        else if (tileType == 2 && hills > 0)
        {
          tileA[x][y] = new Tile(this, bkg2);        
          hills--;
        }
        else if (tileType == 3 && mountains > 0)
        {
          tileA[x][y] = new Tile(this, bkg3);  
          mountains--;
        }
        else
        {
          tileA[x][y] = new Tile(this, bkg1);
        }
        
        // Rolls 0 to 4. Rolls 0, 1 and 2 try an extra, a bonus or a foe, and 3 or 4 leave the cell
        // empty. A sub-roll of 0 also leaves it empty, so each cell gets at most one feature.
        int extraType = (int)random(0, 5);
        if (extraType == 0)
        {
          int extra = (int)random(0, 3);
          if (extra > 0 && extras > 0)
          {
            tileA[x][y].setExtra(extra);
            extras--;
          }
        }
        else if (extraType == 1)
        {
          int bonus = (int)random(0, 6);
          if (bonus > 0 && bonuses > 0)
          {
            tileA[x][y].setBonus(bonus);
            bonuses--;
          }
        }
        else if (extraType == 2)
        {
          int foe = (int)random(0, 5);
          if (foe > 0 && foes > 0)
          {
            tileA[x][y].setFoe(foe);
            foes--;
          }
        }

        if (player.getX() == x && player.getY() == y)
        {
          // Only the start cell is marked visited. Reveals use the separate observable flag.
          tileA[x][y].setVisited(true);
        }
      }
    }
  }
  

  static public void main(String args[]) 
  {
    // Starts the sketch by class name and sets the window background colour.
    PApplet.main(new String[] { "--bgcolor=#BEA494", "scouting_only" });
  }
  
  public void stop()
  {
    // Writes the score list back, including any score added on the score screen, so it is read
    // again at the next start. There is none when no scores file was found and the score screen
    // was not shown.
    if(allScores != null)
    {
      saveStrings("scores.txt", allScores);
    }
    // Sound resources are released before super.stop().
    playerGold.close();
    minim.stop();
    super.stop();
  }
  
  /**
   * These getters exist so the static Tile class can reach the sketch's sounds through the
   * instance passed to fireActions.
   */
  public AudioSample getPlayerGold()
  {
    return playerGold;
  }
  
  public AudioSample getPlayerHealth()
  {
    return playerHealth;
  }
  
  public AudioSample getPlayerHurt()
  {
    return playerHurt;
  }
  
  public AudioSample getPlayerBonus()
  {
    return playerBonus;
  }  
  
  public AudioSample getPlayerStep()
  {
    return playerStep;
  } 
  
  /**
   * An inner class, not static, so getHealthColor() can call the sketch's color().
   */
  public class Player
  {
    float x, y;
    /**
     * Largest allowed cell index on each axis, inclusive.
     */
    int maxX, maxY;
    int health = 150;
    int gold = 0;
    PImage playerImage;
    
    boolean healthReduced = false;
  
    public Player(PImage image, int maxX, int maxY)
    {
      playerImage = image;
      this.maxX = maxX;
      this.maxY = maxY;
    }
  
    public PImage getImage()
    {
      return playerImage;
    }    
    
    public float getX()
    {
      return x;
    }
    
    public float getY()
    {
      return y;
    }
  
    /**
     * Values outside 0..maxX are ignored silently, leaving the player where it was.
     */
    public void setX(float newX)
    {
      if(newX > maxX || newX < 0)
      {
        return;
      }
      x = newX;
    }
  
    public void setY(float newY)
    {
      if(newY > maxY || newY < 0)
      {
        return;
      }  
      y = newY;
    }  
  
    public int getHealth()
    {
      return health;
    }

    /**
     * The loss flag compares against the old health before clamping. For example, at 10 health a
     * 25-point hit passes -15, sets healthReduced and stores 0. Any gain, even zero, clears the
     * flag.
     */
    public void setHealth(int h)
    {
      if(h < health)
      {
        healthReduced = true;
      }
      else
      {
        healthReduced = false;
      }
      
      if(h >= 0)
      {
        health = h;
      }
      else
      {
        health = 0;
      }
    }    
    
    public int getGold()
    {
      return gold;
    }

    public void setGold(int g)
    {
      gold = g;
    }
  
    /**
     * Red marks a health loss and white any other change.
     */
    public int getHealthColor()
    {
      if(healthReduced)
      {
        return color(255, 0, 0);
      }
      else
      {
        return color(255, 255, 255);
      }
    }
  }
  
  /**
   * Shares its feature images through static fields, which the first constructed tile loads once
   * for the whole run, every round included.
   */
  static class Tile
  {
    /**
     * These values match the numbers used by the setters.
     */
    public final int BONUS_CACAO = 1;
    public final int BONUS_INDIGO = 2;
    public final int BONUS_CHERRY = 3;
    public final int BONUS_COPPER = 4;  
    public final int BONUS_GUINEAPIG = 5;

    public final int EXTRA_TENT = 1;
    public final int EXTRA_RUIN = 2;

    public final int FOE_NOMAD = 1;
    public final int FOE_TIGER = 2;
    public final int FOE_WOLF = 3;
    public final int FOE_MALARIA = 4; 
    
    /**
     * Once this is true, later tiles and later rounds skip the loading, so the parent is only used
     * by the first tile.
     */
    static boolean loaded = false;
    static PImage BONUS_CACAO_I, BONUS_INDIGO_I, BONUS_CHERRY_I, BONUS_COPPER_I, BONUS_GUINEAPIG_I;
    static PImage EXTRA_TENT_I, EXTRA_RUIN_I;
    static PImage FOE_NOMAD_I, FOE_TIGER_I, FOE_WOLF_I, FOE_MALARIA_I;
    
    boolean visited = false;
    boolean visible = false;
    
    PImage bkgI;
    PImage bonusI = null;
    PImage extraI = null;
    PImage foeI = null;    
  
    /**
     * -1 means none. The setters below accept only the ranges of the constants and otherwise keep
     * the previous value.
     */
    int foe = -1;
    int extra = -1;
    int bonus = -1;
  
    public Tile(PApplet parent, PImage _bkgI)
    {
      bkgI = _bkgI;
      
      if(!loaded)
      {
        BONUS_CACAO_I = parent.loadImage("cacao.png");
        BONUS_INDIGO_I = parent.loadImage("indigo.png");
        BONUS_CHERRY_I = parent.loadImage("cherry.png");
        BONUS_COPPER_I = parent.loadImage("copper.png");
        BONUS_GUINEAPIG_I = parent.loadImage("guineapig.png");
        EXTRA_TENT_I = parent.loadImage("tent.png");
        EXTRA_RUIN_I = parent.loadImage("ruin.png");
        FOE_NOMAD_I = parent.loadImage("nomad.png");
        FOE_TIGER_I = parent.loadImage("tiger.png");
        FOE_WOLF_I = parent.loadImage("wolf.png");
        FOE_MALARIA_I = parent.loadImage("malaria.png");
        
        loaded = true;
      }
    }
    
    public PImage getBkg()
    {
        return bkgI;
    }
  
    public boolean isVisited()
    {
      return visited;
    }
  
    public void setVisited(boolean visit)
    {
      visited = visit;
    }
  
    /**
     * Backed by the visible field. The sketch sets it when the player comes within one cell.
     */
    public boolean isObservable()
    {
      return visible;
    }
  
    public void setObservable(boolean visibility)
    {
      visible = visibility;
    }
  
    public void setBonus(int bonusType)
    {
      if(bonusType > 0 && bonusType <= 5)
      {
        bonus = bonusType;
      }
    }
  
    public void setExtra(int extraType)
    {
      if(extraType > 0 && extraType <= 2)
      {
        extra = extraType;
      }
    }
  
    public void setFoe(int foeType)
    {
      if(foeType > 0 && foeType <= 4)
      {
        foe = foeType;
      }
    }
  
    /**
     * Maps the bonus code to its image. Returns null for -1, which tells draw() to skip the layer.
     */
    public PImage getBonusImage()
    {
      if (bonus == BONUS_CACAO)
      {
        return BONUS_CACAO_I;
      }
      if (bonus == BONUS_INDIGO)
      {
        return BONUS_INDIGO_I;
      }
      if (bonus == BONUS_CHERRY)
      {
        return BONUS_CHERRY_I;
      }
      if (bonus == BONUS_COPPER)
      {
        return BONUS_COPPER_I;
      }
      if (bonus == BONUS_GUINEAPIG)
      {
        return BONUS_GUINEAPIG_I;
      }
  
      return null;
    }
  
    public PImage getExtraImage()
    {
      if (extra == EXTRA_TENT)
      {
        return EXTRA_TENT_I; 
      }
      if (extra == EXTRA_RUIN)
      {
        return EXTRA_RUIN_I;
      }
  
      return null;
    }
  
    public PImage getFoeImage()
    {
      if (foe == FOE_NOMAD)
      {
        return FOE_NOMAD_I;
      }
      if (foe == FOE_TIGER)
      {
        return FOE_TIGER_I;
      }
      if (foe == FOE_WOLF)
      {
        return FOE_WOLF_I;
      }
      if (foe == FOE_MALARIA)
      {
        return FOE_MALARIA_I;
      }
  
      return null;
    }    
  
    /**
     * Applies this tile's extra, bonus and foe to the player, sets the log message and plays a
     * sound. Extras and bonuses are reset to -1 after use, so they pay once, but foes are not, so
     * they hit on every frame the player stays here.
     */
    public void fireActions(scouting_only sketch, Player player)
    {
      if (extra == EXTRA_TENT)
      {
        // random(10, 200) is cast down, so the tent gives 10 to 199 gold.
        int gold = (int)sketch.random(10, 200);
        sketch.setLogText("You found " + gold + " gold from the tent");
        player.setGold(player.getGold() + gold);
        extra = -1;
        sketch.getPlayerGold().trigger();
      }
      if (extra == EXTRA_RUIN)
      {
        // Gives 0 to 49 health. Since the new value is never lower, setHealth() turns the bar
        // white again.
        int health = (int)sketch.random(0, 50);
        sketch.setLogText("You found fountain of youth");
        player.setHealth(player.getHealth() + health);
        extra = -1;
        sketch.getPlayerHealth().trigger();
      }
      
      if (bonus == BONUS_CACAO)
      {
        int gold = (int)sketch.random(0, 40);
        sketch.setLogText("You found abundance of cacao beans");
        player.setGold(player.getGold() + gold);
        bonus = -1;
        sketch.getPlayerBonus().trigger();
      }
      if (bonus == BONUS_INDIGO)
      {
        int gold = (int)sketch.random(0, 50);
        sketch.setLogText("You found abundance of indigo dye");
        player.setGold(player.getGold() + gold);
        bonus = -1;
        sketch.getPlayerBonus().trigger();
      }
      if (bonus == BONUS_CHERRY)
      {
        int gold = (int)sketch.random(40, 60);
        sketch.setLogText("You found abundance of cherries");
        player.setGold(player.getGold() + gold);
        bonus = -1;
        sketch.getPlayerBonus().trigger();
      }
      if (bonus == BONUS_COPPER)
      {
        int gold = (int)sketch.random(0, 100);
        sketch.setLogText("You found abundance of copper");
        player.setGold(player.getGold() + gold);
        bonus = -1;
        sketch.getPlayerBonus().trigger();
      }
      if (bonus == BONUS_GUINEAPIG)
      {
        // Guinea pigs give 50 to 799 gold, the widest bonus range.
        int gold = (int)sketch.random(50, 800);
        sketch.setLogText("You found abundance of guinea pigs");
        player.setGold(player.getGold() + gold);
        bonus = -1;
        sketch.getPlayerBonus().trigger();
      }      
      
      if (foe == FOE_NOMAD)
      {
        // Damage can be 0, which still plays the hurt sound but leaves the bar white.
        int damage = (int)sketch.random(0, 20);
        sketch.setLogText("You found violent and fierce nomads");
        player.setHealth(player.getHealth() - damage);
        sketch.getPlayerHurt().trigger();
      }
      
      if (foe == FOE_TIGER)
      {
        int damage = (int)sketch.random(0, 30);
        sketch.setLogText("You found a tiger hungry for flesh");
        player.setHealth(player.getHealth() - damage);
        sketch.getPlayerHurt().trigger();
      }
      
      if (foe == FOE_WOLF)
      {
        int damage = (int)sketch.random(5, 20);
        sketch.setLogText("You found howling wolves");
        player.setHealth(player.getHealth() - damage);
        sketch.getPlayerHurt().trigger();
      }
      
      if (foe == FOE_MALARIA)
      {
        int damage = (int)sketch.random(10, 20);
        sketch.setLogText("You found a pest of malaria");
        player.setHealth(player.getHealth() - damage);
        sketch.getPlayerHurt().trigger();
      }      
    }
  }
}
