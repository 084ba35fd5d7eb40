/*
 * Builds and swaps the game's levels on one shared play state. firstLevel assembles the HUD once
 * and then steps into the first level; each later step goes through changeLevel, which picks a
 * Tiled JSON map and a music track by level number, saves the hero's progress to local storage and
 * crossfades the music. loadNextLevel shows the overview map, clears the per-level collections and
 * calls loadLevel, which reloads the three reused tilemaps, has GameObjects spawn the map's
 * objects into the play state's groups, places the hero and sets the camera bounds. The level
 * counter is read by both the overview-map logic and the save step, so the order in which it
 * changes matters.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.BossLifeBar;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsTiledJsonParser;

import java.util.HashMap;

import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.flixel.FlxTilemap;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

/**
 * Clase que cambia de nivel
 */

public class LevelChanger {
    public RmbsPlayState gameState;
    /**
     * lvlCounter holds the current level number once changeLevel returns; shipPiecesInLevel is the
     * count a LevelDoor compares the hero's collected pieces against before it opens.
     */
    public int lvlCounter, shipPiecesInLevel;
    public boolean forward;
    public FlxSprite hudWithShadow, hudWithOutShadow;

    private boolean enteredSecretLevel = false, batteryHasLifeBar = false;
    // Transition helpers
    private FlxTimer timer = new FlxTimer();
    /**
     * Next track to play, kept in a one-element final array so the delayed timer callbacks read
     * whatever path was stored last when they fire.
     */
    public final static String[] musicPath = new String[1];

    /**
     * Static, so the GameObjects of the most recently constructed LevelChanger is used by every
     * instance.
     */
    private static GameObjects gameObjs;

    /**
     * Created once and refilled for each level; loadLevel removes them from the state before
     * reloading so the same instances are not added twice.
     */
    private FlxTilemap deepMap, bkgMap, solidMap;

    /**
     * Written by changeLevel and read back by loadLevel when a saved game is continued.
     */
    public static FlxSave lvlSaved;

    public LevelChanger(boolean forw, RmbsPlayState gameState, GameObjects gameObjs, int levelToStart,
                        FlxSprite hudShadow, FlxSprite clearHud) {
        this.forward = forw;
        this.gameState = gameState;
        this.lvlCounter = levelToStart;
        LevelChanger.gameObjs = gameObjs;
        this.hudWithShadow = hudShadow;
        this.hudWithOutShadow = clearHud;

        // Bound here so the saved data is available before the first level loads and its continue
        // branch reads it.
        lvlSaved = new FlxSave();
        lvlSaved.bind(Constants.SAVED_FILE);

        // Maps
        deepMap = new FlxTilemap();
        bkgMap = new FlxTilemap();
        solidMap = new FlxTilemap();
    }

    /**
     * Loads a level only for 1, 2, 3 or 6; any other number returns before saving or touching the
     * music, and a negative one also resets the counter to 0. Each case calls loadNextLevel first
     * and only then sets lvlCounter, so the counter ends at whatLvl whatever loadNextLevel did to
     * it.
     */
    public void changeLevel(int whatLvl) {
        batteryHasLifeBar = false;
        // Default ambient track, used by level 1; cases 2, 3 and 6 overwrite it.
        musicPath[0] = "sounds/ambientTranqui.ogg";

        switch (whatLvl) {
            case 1:
                // Only level one's batteries are loaded with a life bar; the flag was reset above,
                // so other levels get none.
                batteryHasLifeBar = true;
                loadNextLevel("map/LVL1.json", Constants.TILED_MAP_WIDTH, Constants.LVL_100_100_X, Constants.LVL_100_100_Y, Constants.MAP_TILES, Constants.PLATFORMER);
                lvlCounter = 1;
                lvlSaved.data.put(Constants.ACHI_GOD_MODE, true);
                lvlSaved.data.put(Constants.ACHI_EXT_GOD_MODE, true);
                lvlSaved.flush();
                break;
            case 2:
                loadNextLevel("map/LVL2.json", 82, 656, 808, Constants.MAP_TILES, Constants.PLATFORMER);
                musicPath[0] = "sounds/HeavyEm.ogg";
                lvlCounter = 2;
                TheGame.mainActivity.unlockAchievement("prelude_completed");
                break;
            case 3:
                loadNextLevel("map/LVL3.json", 82, 656, 808, Constants.MAP_TILES, Constants.PLATFORMER);
                musicPath[0] = "sounds/world2.ogg";
                lvlCounter = 3;
                break;
            case 6:
                loadNextLevel("map/FINAL_E01.json", 82, 656, 808, Constants.MAP_TILES, Constants.PLATFORMER);
                musicPath[0] = "sounds/Tallevio-eldritchAbominationCantus.ogg";
                lvlCounter = 6;
                lvlSaved.data.put(Constants.ACHI_HXC, true);
                // Destroys an indestructible wall
                gameState.remove(gameState.dissappearFirstGrp);
                // Runs after loadNextLevel, so it acts on the group as it stands once the new
                // map's objects are loaded, taking it out of both drawing and the solid group.
                gameState.solidBlocksGrp.remove(gameState.dissappearFirstGrp);
                break;
            default:
                // Numbers such as 4 or 5 also land here and load nothing.
                if (whatLvl < 0) {
                    lvlCounter = 0;
                }
                return;
        }


        // Guarda en local el estado del hero
        lvlSaved.data.put(Constants.SAVED_LEVEL, lvlCounter - 1);
        lvlSaved.data.put(Constants.SAVED_LIVES, ((Hero) gameState.hero).vidas);
        lvlSaved.data.put(Constants.SAVED_GUN_SPEED, ((Hero) gameState.hero).shootSecondsLimit);
        try {
            // A hero without an attacker throws here and is saved with gun power 0.
            lvlSaved.data.put(Constants.SAVED_GUN_POWER, ((Hero) gameState.hero).getAtacador().getDamage());
        } catch (NullPointerException e) {
            lvlSaved.data.put(Constants.SAVED_GUN_POWER, 0);
        }
        int e;
        try {
            // Turns the bullet cap back into a tier number: the C cap gives 3, B gives 2, A gives
            // 1, anything else 0; loadLevel maps the tier the other way when continuing.
            switch (((ArmaDeFuego) ((Hero) gameState.hero).getAtacador()).maxBulletsOnScreen) {
                case Constants.C_MAX_BULLETS:
                    e = 3;
                    break;
                case Constants.B_MAX_BULLETS:
                    e = 2;
                    break;
                case Constants.A_MAX_BULLETS:
                    e = 1;
                    break;
                default:
                    e = 0;
            }
            lvlSaved.data.put(Constants.SAVED_GUN_BULLETS, e);
        } catch (NullPointerException ee) {
            lvlSaved.data.put(Constants.SAVED_GUN_BULLETS, 0);
        }
        lvlSaved.flush();

        // fades out the old song and fades in the new one
        ((Hero) gameState.hero).shipPieces = 0;
        gameState.heroShipPieces = 0;
        try {
            // The old track fades over 0.4 s while the new one starts after 0.3 s, so they overlap
            // briefly; with no current track the exception is ignored.
            FlxG.music.fadeOut(0.4f);
        } catch (NullPointerException e2) {
        } // No estaba la música así que no hay que bajar el volumen
        timer.start(0.3f, 1, new IFlxTimer() {
            @Override
            public void callback(FlxTimer Timer) {
                FlxG.playMusic(musicPath[0]);
            }
        });
    }

    /**
     * Moves to the next number and loads it, e.g. from 2 to 3.
     */
    public void changeLevel(boolean forward) {
        lvlCounter++;
        changeLevel(lvlCounter);
    }

    /**
     * Only the key "secret1" loads a level, the mine map; any other key just resets the piece
     * counts below. The counter is set to 4 first so the overview map shows the mine position, and
     * loadNextLevel raises it to 5, which stays because nothing reassigns it here; the next
     * forward door therefore asks for level 6, where the secret flag adds the third cross.
     */
    public void goToSecret(String secret) {
        if (secret.equals("secret1")) {
            lvlCounter = 4;
            enteredSecretLevel = true;
            musicPath[0] = "sounds/world2.ogg";
            FlxG.music.fadeOut(0.4f);
            timer.start(0.3f, 1, new IFlxTimer() {
                @Override
                public void callback(FlxTimer Timer) {
                    FlxG.playMusic(musicPath[0]);
                }
            });

            this.loadNextLevel("map/LVL3_MINE.json", 82, 656, 808, Constants.MAP_TILES, Constants.PLATFORMER);
            TheGame.mainActivity.unlockAchievement("alien_miner");
        }
        ((Hero) gameState.hero).shipPieces = 0;
        gameState.heroShipPieces = 0;
    }

    /**
     * Advances one level, the same as changeLevel(true).
     */
    public void changeLevel(FlxObject p) {
        changeLevel(true);
    }

    /**
     * Reads lvlCounter as it stands on entry, already equal to the target level when called from
     * changeLevel, to decide whether and how the overview map is shown.
     */
    private void loadNextLevel(String mapPath, int widthInBlocks, int levelWidth, int levelHeight, String blocks,
                               int actorType) {
        gameState.clear(); // Just to be sure
        shipPiecesInLevel = 0; // Setting level specific stuff
        if (lvlCounter != 1) { // The overview map is not shown for the first level
            gameState.overviewMap.visible = true;
            // The game stays paused while the overview map is up; the timer callback below is what
            // unpauses it and unfreezes the hero.
            FlxG.paused = true;
            // Marker position by counter on entry: above 5 after the secret level gives (135, 69)
            // with three crosses; 4 gives (99, 65) with two; any other value above 3 gives (135,
            // 88) with two; 3 gives (82, 78) with one. A counter of 2 matches no branch, so the
            // marker keeps its last position (for a new game the (27, 59) set in firstLevel) and
            // no cross shows.
            if ((lvlCounter > 5) && enteredSecretLevel) {
                gameState.overviewMapHero.x = 135f;
                gameState.overviewMapHero.y = 69f;
                gameState.overviewMapCross1.visible = true;
                gameState.overviewMapCross2.visible = true;
                gameState.overviewMapCross3.visible = true;
            } else if (lvlCounter == 4) {
                gameState.overviewMapHero.x = 99f;
                gameState.overviewMapHero.y = 65f;
                gameState.overviewMapCross1.visible = true;
                gameState.overviewMapCross2.visible = true;
            } else if (lvlCounter > 3) {
                gameState.overviewMapHero.x = 135f;
                gameState.overviewMapHero.y = 88f;
                gameState.overviewMapCross1.visible = true;
                gameState.overviewMapCross2.visible = true;
            } else if (lvlCounter > 2) {
                gameState.overviewMapHero.x = 82f;
                gameState.overviewMapHero.y = 78f;
                gameState.overviewMapCross1.visible = true;
            }
            gameState.overviewMapHero.visible = true;
            // Volver a todo a camara a los 4 segundos
            // Stopping first drops a top message's countdown still running (the door's "find ship
            // pieces"), which would otherwise make the timer count twice as fast.
            gameState.timer.stop();
            gameState.timer.start(4f, 1, new IFlxTimer() {
                @Override
                public void callback(FlxTimer Timer) {
                    gameState.overviewMap.visible = false;
                    gameState.overviewMapCross1.visible = false;
                    gameState.overviewMapCross2.visible = false;
                    gameState.overviewMapCross3.visible = false;
                    gameState.overviewMapHero.visible = false;
                    FlxG.paused = false;
                    ((Hero) gameState.hero).paralise = false;
                }
            });

        }
        // Entering with 3 leaves the counter at 6 once the increment below also runs, and any
        // other value gains one, e.g. 4 from goToSecret becomes 5. The changeLevel cases overwrite
        // the counter after this returns, so only goToSecret keeps the raised value.
        if (lvlCounter == 3) {
            lvlCounter++;
            lvlCounter++;
        }
        lvlCounter++;
        // The previous level's objects are killed before their lists are cleared and the new map
        // is spawned.
        gameObjs.killAllObjects();

        // A null collection is skipped; loadLevel replaces all three with new instances anyway.
        try {
            gameState.bateriasInGame.clear();
        } catch (NullPointerException e) {
        }
        try {
            gameState.celdasInGame.clear();
        } catch (NullPointerException e) {
        }
        try {
            gameState.laserDoorsInGame.clear();
        } catch (NullPointerException e) {
        }

        // Loading levels
        loadLevel(mapPath, widthInBlocks, levelWidth, levelHeight, blocks, actorType);
    }

    /**
     * Builds the HUD for a new play state, then enters a level through changeLevel(true), which
     * raises the counter from its starting value, e.g. from 0 to level 1.
     */
    public void firstLevel() {
        // Adds a life meter
        gameState.lifeMeter = new FlxSprite();
        gameState.lifeMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
        gameState.lifeMeter.x = 4;
        gameState.lifeMeter.y = 3;

        // Adds a weapon power meter
        gameState.gunPowerMeter = new FlxSprite();
        gameState.gunPowerMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
        gameState.gunPowerMeter.x = 184;
        gameState.gunPowerMeter.y = 3;
        gameState.gunPowerMeter.setFrame(4); // TODO magic number bad!!!

        // Adds a bullet interval meter
        gameState.gunSpeedMeter = new FlxSprite();
        gameState.gunSpeedMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
        gameState.gunSpeedMeter.x = 189;
        gameState.gunSpeedMeter.y = 3;
        gameState.gunSpeedMeter.setFrame(4); // TODO magic number bad!!!

        // Adds a bullet amount meter
        gameState.gunAmmoMeter = new FlxSprite();
        gameState.gunAmmoMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
        gameState.gunAmmoMeter.x = 194;
        gameState.gunAmmoMeter.y = 3;
        gameState.gunAmmoMeter.setFrame(4); // TODO magic number bad!!!

        // Adds a weapon sprite
        gameState.gunSprite = new FlxSprite();
        gameState.gunSprite.loadGraphic("atlas/fudge.atlas:hudGuns10x11", true, false, 10, 11);
        gameState.gunSprite.visible = false;
        gameState.gunSprite.x = 171;
        gameState.gunSprite.y = 3;

        // Creates the boss life bar
        gameState.bossLifeBar = new BossLifeBar(Constants.BETRUGER_HEALTH, "Betruger", gameState.hudGrp);

        // Adding the overview map
        gameState.overviewMap = new FlxSprite(0, 0, "atlas/fudge.atlas:overviewMap");
        gameState.overviewMap.visible = false;

        gameState.overviewMapCross1 = new FlxSprite(33, 51, "atlas/fudge.atlas:overviewMap_cross");
        gameState.overviewMapCross1.visible = false;
        gameState.overviewMapCross2 = new FlxSprite(78, 83, "atlas/fudge.atlas:overviewMap_cross");
        gameState.overviewMapCross2.visible = false;
        gameState.overviewMapCross3 = new FlxSprite(89, 44, "atlas/fudge.atlas:overviewMap_cross");
        gameState.overviewMapCross3.visible = false;

        // Starting marker position (27, 59); loadNextLevel moves it for later levels.
        gameState.overviewMapHero = new FlxSprite(33 - 6, 59);
        gameState.overviewMapHero.loadGraphic("atlas/fudge.atlas:hero8x8", false, true, 8, 8);
        gameState.overviewMapHero.visible = false;
        gameState.overviewMapHero.setFrame(1); // Hero right

        gameState.hudGrp.add(hudWithShadow);
        gameState.hudGrp.add(hudWithOutShadow);

        gameState.livesCounter = new FlxText(22, 2, 5, String.valueOf(Constants.VIDAS));
        gameState.livesCounter.setAlignment("center");
        gameState.livesCounter.scale.x = gameState.livesCounter.scale.y = 0.9f; // TODO Magic number
        gameState.hudGrp.add(gameState.livesCounter);

        gameState.shipPiecesCounter = new FlxText(52, 2, 16);
        gameState.shipPiecesCounter.setAlignment("center");
        gameState.shipPiecesCounter.scale.x = gameState.shipPiecesCounter.scale.y = 0.9f; // TODO Magic number
        gameState.hudGrp.add(gameState.shipPiecesCounter);

        gameState.hudGrp.add(gameState.lifeMeter);
        gameState.hudGrp.add(gameState.gunPowerMeter);
        gameState.hudGrp.add(gameState.gunSpeedMeter);
        gameState.hudGrp.add(gameState.gunAmmoMeter);
        gameState.hudGrp.add(gameState.gunSprite);
        gameState.hudGrp.add(gameState.overviewMap);
        gameState.hudGrp.add(gameState.overviewMapCross1);
        gameState.hudGrp.add(gameState.overviewMapCross2);
        gameState.hudGrp.add(gameState.overviewMapCross3);
        gameState.hudGrp.add(gameState.overviewMapHero);

        // A zero scroll factor keeps each HUD member fixed on screen while the camera follows the
        // hero.
        gameState.hudGrp.setAll("scrollFactor", new FlxPoint(0, 0));

        Array<FlxCamera> camAux = new Array<FlxCamera>();
        camAux.addAll(new FlxCamera[]{FlxG.camera});
        // Restricts HUD drawing to the main camera.
        gameState.hudGrp.setAll("cameras", camAux);
        try {
            // loadLevel adds the group back after the level content, so it ends up drawn above the
            // map and objects.
            gameState.remove(gameState.hudGrp); // Removing the gun hud for every new map
        } catch (Exception e) {
        }
        changeLevel(true);
    }

    /**
     * Parses the map, swaps in the new tilemaps and fills the play state with the level's objects
     * and hero. The background and solid layers are loaded without a guard, unlike the deep layer.
     */
    private void loadLevel(String mapPath, int widthInBlocks, int levelWidth, int levelHeight, String blocks,
                           int actorType) {
        HashMap<String, String> layersHashMap = new HashMap<String, String>();
        // A fresh object map for each level; GameObjects is pointed at it below so its loaders
        // read this map's objects.
        gameState.objectsHashMap = new HashMap<String, Array<JsonValue>>();

        RmbsTiledJsonParser.parseMap(mapPath, widthInBlocks, layersHashMap, gameState.objectsHashMap);

        // Remove one map before adding a new one
        gameState.remove(bkgMap, true);
        gameState.remove(deepMap, true);
        gameState.remove(solidMap, true);

        try {
            deepMap.loadMap(layersHashMap.get("Deep"), blocks, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1); // Deep layer not mandatory
            gameState.add(deepMap);
        } catch (NullPointerException e) {
        } // don't do if it's null
        bkgMap.loadMap(layersHashMap.get(Constants.BACKGROUND_LAYER), blocks, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1);
        gameState.add(bkgMap);
        solidMap.loadMap(layersHashMap.get(Constants.SOLID_LAYER), blocks, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1);

        solidMap.ignoreDrawDebug = true;
        bkgMap.ignoreDrawDebug = true;
        deepMap.ignoreDrawDebug = true;
        gameState.add(solidMap);
        // The solid layer joins solidBlocksGrp alongside the blocks the loaders add below.
        gameState.solidBlocksGrp.add(solidMap);

        try {
            gameObjs.setObjectsHashMap(gameState.objectsHashMap);
        } catch (NullPointerException e) {
        }

        gameState.textDialogs.gameObjs = gameObjs;
        // New collections are created before the loaders run, since the loaders receive them to
        // fill.
        gameState.bateriasInGame = new Array<>();
        gameState.explodingBlocksInGame = new HashMap<>();
        gameState.celdasInGame = new Array<>();
        gameState.laserDoorsInGame = new HashMap<>();

        // Calls from GameObjects
        try {
            gameObjs.loadButtons(gameState.explodingBlocksInGame);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadCells(gameState.solidBlocksGrp, gameState.celdasInGame, gameState.gibs);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadBatteries(gameState.heriblesGrp, gameState.bateriasInGame, gameState.touchActionGrp,
                    gameState.gibs, batteryHasLifeBar);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadExplodingBlocks(gameState.solidBlocksGrp, gameState.explodingBlocksInGame, gameState.gibs);
        } catch (NullPointerException e) {
        }

        try {
            // Called after both cells and batteries are loaded, as it receives both filled
            // collections.
            gameObjs.linkBatteryCells(gameState.celdasInGame, gameState.bateriasInGame);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadHeroSpaceShip(gameState.heroSpaceShip);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadShootableBlocks(gameState.solidBlocksGrp, gameState.heriblesGrp, gameState.explodingBlocksInGame,
                    gameState.touchActionGrp, gameState.gibs);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadNextLevelDoor(gameState.touchActionGrp, this);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadLava(gameState.touchActionGrp, gameState.solidBlocksGrp);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadlasers(gameState.touchActionGrp, gameState.solidBlocksGrp, gameState.laserDoorsInGame);
        } catch (NullPointerException e) {
        } // Except case because there might not be a laser in the level

        try {
            gameObjs.loadDialogs(gameState.touchActionGrp, gameState.hudGrp);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadSimplePowerUps(gameState.touchActionGrp, gameState);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadCheckPoints(gameState.touchActionGrp);
        } catch (NullPointerException e) {
        }

        try {
            // Shows e.g. "0/3" for a map with three pieces; if loading fails, the counter is
            // blanked and the door needs zero pieces.
            shipPiecesInLevel = gameObjs.loadShipPieces(gameState.touchActionGrp);
            gameState.shipPiecesCounter.setText("0/" + String.valueOf(shipPiecesInLevel));
        } catch (NullPointerException e) {
            shipPiecesInLevel = 0;
            gameState.shipPiecesCounter.setText("");
        }

        try {
            gameObjs.loadTeleporters(gameState.touchActionGrp, gameState);
        } catch (NullPointerException e) {
        }
        try {
            gameObjs.loadChainBlocks(gameState.solidBlocksGrp, gameState.touchActionGrp, gameState.gibs);
        } catch (NullPointerException e) {
        }
        try {
            gameObjs.onActionBlock(gameState.solidBlocksGrp, gameState.appearFirstGrp, gameState.dissappearFirstGrp);
        } catch (NullPointerException e) {
        }

        // Adds hero at spawn position
        String spawn = "heroSpawn";
        // Not guarded: the map must contain a heroSpawn object, and only the first one is used.
        gameState.hero = gameObjs.loadHero(gameState.heroBulletsGrp, gameState.movilesColisionantesGrp, gameState.objectsHashMap
                        .get(spawn).get(0), actorType, gameState.gibs
        );
        gameState.heriblesGrp.add(gameState.hero);

        gameState.add(gameState.allBulletsGrp);

        // Continuing a saved game: the hero starts outside its ship, and the saved lives and gun
        // stats are reapplied, each falling back to a default if its key cannot be read.
        if (gameState.continuar) {
            gameState.continuar = false;
            ((Hero) gameState.hero).quitShip(gameState.hero.x, gameState.hero.y);
            int vidas;
            try {
                vidas = lvlSaved.data.get(Constants.SAVED_LIVES, Integer.class);
            } catch (Exception e) {
                vidas = Constants.VIDAS;
            }
            ((Hero) gameState.hero).vidas = vidas;

            int gunPower;
            int gunB;
            int syncGunB;
            float gunSpeed;
            try {
                gunPower = lvlSaved.data.get(Constants.SAVED_GUN_POWER, Integer.class);
            } catch (Exception e) {
                gunPower = Constants.A_GUN_POWER;
            }
            try {
                gunB = lvlSaved.data.get(Constants.SAVED_GUN_BULLETS, Integer.class);
            } catch (Exception e) {
                // Default tier 3, which maps to the C bullet cap below.
                gunB = 3;
            }
            try {
                gunSpeed = lvlSaved.data.get(Constants.SAVED_GUN_SPEED, Float.class);
            } catch (Exception e) {
                gunSpeed = Constants.A_MAX_SPEED;
            }


            gameState.livesCounter.setText(String.valueOf(((Hero) gameState.hero).vidas));
            int syncFrame;
            // Gun power to meter frame: D gives 3, C 2, B 1, any other value 0.
            if (gunPower == Constants.D_GUN_POWER) {
                syncFrame = 3;
            } else if (gunPower == Constants.C_GUN_POWER) {
                syncFrame = 2;
            } else if (gunPower == Constants.B_GUN_POWER) {
                syncFrame = 1;
            } else {
                syncFrame = 0;
            }
            // Tier back to bullet cap, the reverse of the save step; tiers 1 and 0 both give the A
            // cap.
            if (gunB == 3) {
                syncGunB = Constants.C_MAX_BULLETS;
            } else if (gunB == 2) {
                syncGunB = Constants.B_MAX_BULLETS;
            } else {
                syncGunB = Constants.A_MAX_BULLETS;
            }

            // A saved gun power of 0, as written when the hero had no attacker, skips restoring
            // all three gun upgrades.
            if (lvlSaved.data.get(Constants.SAVED_GUN_POWER, Integer.class) != 0) {
                GunPowerUp gpu = new GunPowerUp(gunPower, syncFrame, gameState);
                gpu.onDemandExecAction((Hero) gameState.hero, gpu);
                ((PlayStatePlatformer) gameState).updateGunPowerMeter(gameState.gunPowerMeter, ((Hero) gameState.hero).getAtacador().getDamage());

                GunSpeedPowerUp gsp = new GunSpeedPowerUp(gunSpeed, gameState);
                gsp.onDemandExecAction((Hero) gameState.hero, gsp);
                gameState.pickedUpBulletSpeed(gunSpeed);

                GunBulletsPowerUp gbp = new GunBulletsPowerUp(gunB, gameState);
                gbp.onDemandExecAction((Hero) gameState.hero, gbp);
                gameState.pickedUpBullet(syncGunB);
            }


        }//if

        // LOAD ENEMIES AT SPAWN
        try {
            // Enemies and ship docks are loaded after the hero exists; the docks receive it
            // directly.
            gameObjs.loadEnemies(gameState.gibs);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadBossTrigger(gameState.touchActionGrp);
        } catch (NullPointerException e) {
        }

        try {
            gameObjs.loadShipDocks(gameState.touchActionGrp, (Hero) gameState.hero);
        } catch (NullPointerException e) {
        }

        gameState.add(gameState.gibs); // Added here to have objects above overlap with.
        gameState.add(gameState.hudGrp);

        float changui = 120f; // Margin around the level for the camera bounds
        // For a 656 x 808 level this gives bounds from (-120, -120) with size 896 x 1048.
        FlxG.camera.setBounds(-1f * changui, -1f * changui, levelWidth + changui * 2, levelHeight + changui * 2, true);
        FlxG.camera.follow(gameState.hero, FlxCamera.STYLE_PLATFORMER);
    }
}
