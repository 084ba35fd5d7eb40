/*
 * Holds every on-screen text of the game in public string fields, filled in English or Spanish.
 * getInstance creates one shared instance on the first call. Its constructor binds the save file,
 * reads the stored language name, falls back to English when none is stored and calls translate,
 * which assigns every text field from one of two branches. The fields are plain assignments, so
 * after lang changes, a caller must call translate again before the texts change.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxSave;

public class MessagesProvider {

    /**
     * Created lazily by getInstance and returned on every later call.
     */
    private static MessagesProvider firstInstance = null;
    /**
     * Used only in the constructor to read the stored language; nothing here writes to it.
     */
    private FlxSave lvlSaved = new FlxSave();

    /**
     * Language name as stored, which translate compares with Constants.LANG_ES. Any other value,
     * including LANG_EN, selects English. It must not be null when translate runs, since translate
     * calls lang.equals on it.
     */
    public String lang;
    
    public String storyParagraph;

    public String skipTxt;

    /**
     * Opening scene line, three lines joined by \n in both languages.
     */
    public String cientistDialog;
    
    public String whatHappened;
    public String thisCantBe;
    public String theEnd;
    public String gameOver;
    
    public String startGame;
    public String continueGame;
    public String achievements;
    
    public String dodgeAsteroids;
    public String youFainted;
    public String weaponsOffline;
    public String controllsOffline;
    public String pressB;    
    public String findShipPieces;
    
    public String help;
    public String credits;
    public String rate;
    public String menu;
    public String resumeGame;
    public String restartLevel;
    public String thanksForPlaying;
    public String creditsPerSe;
    public String controls;
    
    public String health;
    public String bulletsOnScreen;
    public String oneUp;
    public String shipPiece;
    public String weaponUpgrade;
    public String speedUpgrade;
    
    /**
     * Level dialog lines. The '*' characters inside them are part of the text, and each Spanish
     * line has as many as its English counterpart, for example four in LVL2_3.
     */
    public String LVL1_1;
    public String LVL1_2;
    public String LVL1_3;
    public String LVL1_4;
    public String LVL2_1;
    public String LVL2_2;
    public String LVL2_3;
    public String LVL2_4;
    public String LVL3_1;
    public String LVL3_2;
    public String LVL3_3;
    public String LVL4_1;
    public String LVL4_2;
    public String LVLF_1;
    public String LVLF_2;

    public static MessagesProvider getInstance() {
        if (firstInstance == null) {
            firstInstance = new MessagesProvider();
        }
        return firstInstance;
    }
    
    /**
     * Both branches assign the same set of text fields, so switching language leaves no field
     * holding the other language's text.
     */
    public void translate() {
        // The Spanish strings build letters outside ASCII by concatenating char casts of numeric
        // code points between plain string pieces. A cast placed first still concatenates, because
        // the next operand is a String.
        if (lang.equals(Constants.LANG_ES)) {
            //story paragraph
            storyParagraph = "El sol est" + (char) 225 + " a punto de convertirse en lo que\n"
                    + "conocemos como el 'rojo gigante'.\n"
                    + "Para sobrevivir, la humanadad debe migrar a\n"
                    + "otro sistema solar d" + (char) 225 + "ndole comienzo a la\n"
                    + "misi" + (char) 243+ "n migraci" + (char) 243 + "n masiva.\n"
                    + "Mientras el equipo de investigaci" + (char) 243 + "n est" + (char) 225 + "\n"
                    + "trabajando en portales a otras galaxias (con\n"
                    + "pobres resultados), el equipo explorador est" + (char)225 + "\n"
                    + "en camino hacia los planetas m" + (char)225+ "s cercanos\n"
                    + "fuera de nuestro sistema solar para\n"
                    + "determinar su habitabilidad.\n";
            
            //skip text
            skipTxt = "saltear";

            //cientist dialog
            cientistDialog = "" + (char) 161 + "Joey! Llegaste justo a tiempo.\n"
                    + "Entra en la nave y comienza tu misi" + (char) 243 + "n.\n"
                    + "Dir" + (char) 237 + "gete directo a Kepler 452-b.";
            
            //game over
            whatHappened = "" + (char) 191 + "Qu" + (char) 233 + " pas" + (char) 243 + "?";
            thisCantBe = "" + (char) 161 + "NO PUEDE SER!";
            // THE END and GAME OVER stay in English in the Spanish branch too.
            theEnd = "THE END";
            gameOver = "GAME OVER";
            
            //home translate
            startGame = "Juego Nuevo";
            // continueGame and resumeGame are both 'Continuar' in Spanish but differ in English,
            // where they are Continue and Resume.
            continueGame = "Continuar";
            
            //hero dialogs
            dodgeAsteroids = "" + (char) 161 + "Esquiva asteroides!";
            youFainted  = "Te desmayaste.";
            weaponsOffline  = "" + (char) 161 + "Armas fuera!";
            controllsOffline  = "" + (char) 161 + "Controles fuera!";
            // The shoot prompt names the C key, the key that KeyboardActionKeys.keyIsAttacking
            // reads.
            pressB  = "Toca 'C' para disparar";
            findShipPieces = "ENCUENTRA LAS PIEZAS DE LA NAVE";
            controls = "Controles";
            
            //levels dialogs
            LVL1_1 = (char) 191 + "Donde estoy?*" + (char) 191 + "Mi nave y mi arma?";
            LVL1_2 = (char) 161 + "Mi nave, est" + (char) 225 + " destruida!*"
                    + (char) 161 + "Me robaron todo!*" + "Tengo que salir de ac" + (char) 225+ "...";
            LVL1_3 = "Capaz llevaron las piezas por ac" + (char) 225 + ".";
            LVL1_4 = "Esta debe ser una fuente de energ" + (char) 237+ "a,*"
                    + " la destruir" + (char) 233 +".";
            LVL2_1 = (char) 161 + "Una pieza de mi nave!";
            LVL2_2 = (char) 191 + "M" + (char) 225 + "s armas humanas?";
            LVL2_3 = (char) 161 + "Nooooooo! " + (char) 161 + "Roger!*"
                    + "Fuimos juntos a la escuela...*"
                    + "de astronautas.*"
                    + "Debe haber pasado por...*"
                    + "el mismo portal que yo.";
            LVL2_4 = "Este parece un laberinto.";
            LVL3_1 = "Arr, est" + (char) 225 + " poni" + (char) 233 
                    + "ndose caluroso.";
            LVL3_2 = "Una nave perforadora.*"
                    + "Esos taladros son como armas.";
            LVL3_3 = (char) 191 + "Cuantos humanos muertos...*"
                    + "m" + (char) 225 + "s encontrar" + (char) 233 + " aqu" + (char) 237 + "?";
            LVL4_1 = "No quiero irme sin...*"
                    + "esos upgrades.";
            LVL4_2 = "Ahora s" + (char) 237 + " hace calor.";
            LVLF_1 = "Hay algo raro en este lugar...";
            LVLF_2 = (char) 161 + "La " + (char) 250 + "ltima pieza!";
            
            //home stuff
            help = "Ayuda";
            credits = "Cr" + (char) 233 + "ditos";
            achievements = "Logros";
            menu = "Men" + (char) 250;
            rate = "Calificar";
            resumeGame = "Continuar";
            restartLevel = "Reiniciar";
            thanksForPlaying = "" + (char) 161 + "Gracias por jugar!";
            // Credits are one entry per line, separated by \n.
            creditsPerSe = "Juego por Example Studios.\n"
                    + "M" + (char) 250 + "sica por Sam Placeholder.\n"
                    + "Fuente Alterebro Pixel por Lee Sample.\n"
                    + "Arte por Pat Example, Kim Demo, Max Mock e Ivo Test.";
            
            //ingame stuff
            health = "de salud";
            bulletsOnScreen = "balas en pantalla";
            oneUp = "+1 vida";
            // Pickup labels for lives, ship pieces and shooting speed start with '+' in both
            // languages; weaponUpgrade does not.
            shipPiece = "+1 pieza de nave";
            weaponUpgrade = "Mejora de arma";
            speedUpgrade = "+velocidad de disparo";

        } else {
            // The English story has hard-coded breaks: ten lines, each ending in \n.
            storyParagraph = "The sun is about to become what we know\n"
                    + "as the 'red giant'.\n"
                    + "To survive, humanity must migrate to another\n"
                    + "solar system beginning the mission massive\n"
                    + "migration.\n"
                    + "While the experimentation team is working on\n"
                    + "making portals to other galaxies (with poor\n"
                    + "results), the exploration team is sent to \n"
                    + "the nearest planets outside our solar system\n"
                    + "to determine their habitability.\n";
            
            //skip text
            skipTxt = "skip";

            //cientist dialog
            cientistDialog = "Joey! You arrived just in time.\n"
                    + "Get to the ship and start your mission.\n"
                    + "Head directly to Kepler 452-b.";
            
            //game over
            whatHappened = "What happened?";
            thisCantBe = "IT CAN'T BE!";
            theEnd = "THE END";
            gameOver = "GAME OVER";
            
            //home translate
            startGame = "New Game";
            continueGame = "Continue";
            
            //hero dialogs
            dodgeAsteroids = "Dodge asteroids!";
            youFainted  = "You fainted.";
            weaponsOffline  = "Weapons offline!";
            controllsOffline  = "Controls offline!";
            pressB  = "PRESS 'C' TO SHOOT";
            findShipPieces = "FIND ALL SHIP PIECES FIRST!";
            controls = "Controls";
            
            //levels dialogs
            LVL1_1 = "Where am I?*Where's my ship? My gun?";
            LVL1_2 = "My ship! It's wrecked!*"
                    + "They stole half of it!*"
                    + "I need to get out of here...";
            LVL1_3 = "Maybe they took the parts here";
            LVL1_4 = "This must be an energy source,*"
                    + " I'll destroy it.";
            LVL2_1 = "There's a ship piece!";
            LVL2_2 = "More human weapons here?";
            LVL2_3 = "Nooooooo! Roger!*"
                    + "We went together to...*"
                    + "astronauts school.*"
                    + "He must have gone through...* that portal too.";
            LVL2_4 = "This place is like a maze.";
            LVL3_1 = "Aghh, it's getting warmer.";
            LVL3_2 = "A drilling ship.*"
                    + "Those drills are like weapons.";
            LVL3_3 = "How many dead humans...*"
                    + "I'll find in here?";
            LVL4_1 = "I don't want to leave...*"
                    + "without those upgrades.";
            LVL4_2 = "Now it's really hot in here.";
            LVLF_1 = "Something feels weird here...";
            LVLF_2 = "The final missing part!";
            
            //home stuff
            help = "Help";
            credits = "Credits";
            achievements = "Achievements";
            menu = "Menu";
            rate = "Rate";
            resumeGame = "Resume";
            restartLevel = "Restart";
            thanksForPlaying = "Thanks for playing!";
            creditsPerSe = "A game by Example Studios.\n"
                    + "Music by Sam Placeholder.\n"
                    + "Alterebro Pixel font by Lee Sample.\n"
                    + "Art by Pat Example, Kim Demo, Max Mock and Ivo Test.";
            
            //ingame stuff
            health = "health";
            bulletsOnScreen = "on screen bullets";
            oneUp = "+1 life";
            shipPiece = "+1 ship piece";
            weaponUpgrade = "Weapon upgrade";
            speedUpgrade = "+shooting speed";
        }
    }

    /**
     * The language is read before translate, so the first fill already uses the stored choice. A
     * null from the save data, as when the key was never written, falls back to LANG_EN.
     */
    private MessagesProvider() {
        this.lvlSaved.bind(Constants.SAVED_FILE);
        lang = lvlSaved.data.get(Constants.SAVED_LANG, String.class);
        if (lang == null) {
            lang = Constants.LANG_EN;
        }
        translate();
    }

    public String getMsg(String msgId) {
        String msg = "";
        return msg;
    }

}
