/*
 * Reads the jump and attack keys in two modes set by the static inShip flag. On foot, a pressed
 * key counts once, because the method clears its flag. In the ship, X and C read true for as long
 * as they stay set.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxG;

public class KeyboardActionKeys {
    public static boolean inShip = false;
    public static boolean flyingShip = false;
    public static boolean keyIsJumping(){
        if(!inShip && (FlxG.keys.X || FlxG.keys.UP)){
            FlxG.keys.X = false;
            // UP is left set while flyingShip is true, so holding it keeps reporting a jump.
            if(!flyingShip)FlxG.keys.UP = false;
            return true;
        }else if(inShip){
            return FlxG.keys.X;
        }else{
            return false;
        }
    }
    
    public static boolean keyIsAttacking(){
        if(FlxG.keys.C && !inShip){
            FlxG.keys.C = false;
            return true;
        }else{
            return FlxG.keys.C;
        }
    }
    
    public static void setInGameShip(boolean inShip){
        KeyboardActionKeys.inShip = inShip;
    }
}
