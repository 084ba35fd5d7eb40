/*
 * Compile-time switches and shared numbers for the game: build flags, screen and level sizes, tile
 * map layer names, save keys, language names, door, mode and status codes, and balance values for
 * weapons, enemies and the hero. Only VIBRATE is non-final, so it is the one value that can change
 * at run time. Teleporter reads it before each vibration.
 */
package com.tallevio.evilbones.mmm.utils;

public class Constants {

    public static final boolean TOUCH = false;
    public static final boolean PROD_ADS = false;
    public static final boolean SHOW_ADS = false;

    public static final boolean GOOGLE_PLAY = false;

    public static final boolean DEBUG_TILED_MAP = false;
    
    public static final boolean RELEASE = true;
    public static final boolean TESTING = false;
    public static final boolean TESTING_MENU = false;

    public static final boolean SHOW_SPALSH = true;

    public static final boolean DEBUG = false;
    public static final boolean DIALOGS = true;

    // GAME CONFIG
    public static final int GAME_FRAME_RATE = 60;
    public static final int FLASH_FRAME_RATE = 65;

    public static final String GAME_TITLE = "Mission Massive Migration";

    public static final int GAME_WIDTH = 800;
    public static final int GAME_HEIGHT = 480;

    /**
     * The logical game area is half the window on each axis, 800 / 2 = 400 by 480 / 2 = 240, which
     * matches the ZOOM of 0.5.
     */
    public static final int GAME_SIZE_X = GAME_WIDTH / 2;
    public static final int GAME_SIZE_Y = GAME_HEIGHT / 2;

    public static final float ZOOM = 0.5f;
    public static final boolean SYSTEM_CURSOR = true;

    // GAME OPTIONS
    public static boolean VIBRATE = true;

    // END GAME CONFIG
    public static final int GAME_CENTER_X = 200;
    /**
     * Like GAME_CENTER_X above, this is half of the game area, 240 / 2, written as a literal, so
     * neither center follows a change to GAME_WIDTH or GAME_HEIGHT.
     */
    public static final int GAME_CENTER_Y = 120;

    public static final int SPACE = 1;
    public static final int PLATFORMER = 2;
    public static final int IN_GAME_SHIP = 3;

    public static final int LVL_100_100_X = 800;
    public static final int LVL_100_100_Y = 800;
    public static final int LVL_1_SIZE_X = 1200;
    public static final int LVL_1_SIZE_Y = 1200;
    public static final int TRAINING_LVL1_X = 400;
    public static final int TRAINING_LVL1_Y = 240;

    public static final int WIN_GAME_OVER = 1;
    public static final int LOSE_GAME_OVER = 0;

    // TILED MAP DATA
    public static final int TILED_MAP_WIDTH = 100;
    /**
     * With 8-pixel tiles, a map of TILED_MAP_WIDTH = 100 tiles spans 800 pixels, the value of
     * LVL_100_100_X.
     */
    public static final int TILE_WIDTH = 8;
    public static final int TILE_HEIGHT = 8;
    public static final String SOLID_LAYER = "Collides";
    public static final String BACKGROUND_LAYER = "Background";
    public static final String OBJECTS_LAYER = "Objects";
    public static final String MAP_TILES = "map/tiles_rombo_dark_stars.png";

    // SAVES DATA
    public static final String SAVED_FILE = "mmm.pref";
    /**
     * These are keys for values in the save file named by SAVED_FILE. MessagesProvider binds that
     * file and reads SAVED_LANG to pick its language.
     */
    public static final String SAVED_LEVEL = "a";
    public static final String SAVED_LIVES = "b";
    public static final String SAVED_GUN_POWER = "c";
    public static final String SAVED_GUN_SPEED = "d";
    public static final String SAVED_GUN_BULLETS = "e";
    public static final String SAVED_LANG = "f";

    //LANGS
    public static final String LANG_EN = "English";
    /**
     * LANG_ES uses a Unicode escape for its non-ASCII letter. MessagesProvider compares the stored
     * language against it with equals, so the exact string matters.
     */
    public static final String LANG_ES = "Espa\u00f1ol";
    
    //ACHIEVEMENTS
    public static final String ACHI_GOD_MODE = "agm";
    public static final String ACHI_EXT_GOD_MODE = "aegm";
    public static final String ACHI_HXC = "ahxc";

    // DOOR TYPES
    public static final int PREV_LEVEL_DOOR = 0;
    public static final int NEXT_LEVEL_DOOR = 1;
    public static final int SECRET_LEVEL_DOOR = 2;
    public static final int END_LEVEL_DOOR = 3;

    // SHIP
    public static final float DRON_SPEED = 10.0f;

    // ENEMY
    public static final float EYE_BALL_HEALTH = 25.0f;
    public static final float CYBORG_HEALTH = 85.0f;
    public static final float BETRUGER_HEALTH = 950.0f;

    // HERO
    public static final float MAX_HEALTH = 100f;
    public static final float LASER_DAMAGE = 10f;
    public static final float LAVA_DAMAGE = 25f;

    // HERO STATUS
    public static final int IDLE = 0;
    public static final int RUN = 1;
    public static final int JUMP = 2;
    public static final int FIRE = 3;
    public static final int VIDAS = 3;

    // GUN
    public static final int A_GUN_POWER = 12;
    /**
     * Gun power tiers rise from A to D: 12, 26, 32 and 45. MAX_GUN_POWER equals the D tier.
     */
    public static final int B_GUN_POWER = 26;
    public static final int C_GUN_POWER = 32;
    public static final int D_GUN_POWER = 45;
    public static final int MAX_GUN_POWER = 45;
    /**
     * Bullet limits rise with the tier (3, 5 and 7), while the A to C speed values fall (0.4, 0.25
     * and 0.05).
     */
    public static final int A_MAX_BULLETS = 3;
    public static final int B_MAX_BULLETS = 5;
    public static final int C_MAX_BULLETS = 7;
    public static final float A_MAX_SPEED = 0.4f;
    public static final float B_MAX_SPEED = 0.25f;
    public static final float C_MAX_SPEED = 0.05f;

    // ENEMIES IDS
    public static final String EYEBALL_ID = "eyeball";
    public static final String CYBORG_ID = "cyborg";
    public static final String BETRUGER_ID = "betruger";
    
    public static final String LETTER_SOUND = "sounds/beep.ogg";
}
