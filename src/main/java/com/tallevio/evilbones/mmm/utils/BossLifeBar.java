/*
 * HUD boss health bar made of a frame sprite, a green fill sprite and a name text. They are added
 * to the given HUD group in that order and killed right after creation, so nothing shows until
 * show(). updateLifeBar turns the boss health into a percentage of the maximum given at
 * construction and shrinks the fill from its left edge. At zero or below it hides all three parts,
 * as hide() does.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSprite;
import org.flixel.FlxText;

public class BossLifeBar {
    private FlxText bossName;
    public FlxSprite life;
    public FlxSprite frame;
    private float textSize;
    private float textX = 82;
    private float textY = 2;
    private float max;
    private int width;
    public int fullWidth;
    
    public void resetLifeBar(){
        life.scale.x = 1.001f;
    }
    
    private void init(float lifePosX,float lifePosY,int lifeWidth,int lifeHeight,
            float maxnf,String bossName,FlxGroup hudGrp){
        max = maxnf;
        width = lifeWidth;
        fullWidth = lifeWidth;
        this.bossName = new FlxText(textX, textY, lifeWidth);
        this.bossName.setFormat("fonts/04B_03__.TTF", 14.0f);
        this.bossName.scale.x = this.bossName.scale.y = textSize;
        life = new FlxSprite(lifePosX, lifePosY);
        frame = new FlxSprite(0, 0,"atlas/fudge.atlas:enemyLifeBar");
        // The fill is a solid rectangle of the constructor's size, 76 by 9.
        life.makeGraphic(lifeWidth,lifeHeight,0xff20a220);
        hudGrp.add(frame);
        hudGrp.add(life);
        hudGrp.add(this.bossName);
        this.setBossName(bossName);
    }
    
    public BossLifeBar(float maxnf,String bossName,FlxGroup hudGrp) {
        float lifePosX = 83;
        float lifePosY = 4;
        int lifeHeight = 9;
        int lifeWidth = 76;
        this.textSize = 0.75f;
        init(lifePosX, lifePosY, lifeWidth, lifeHeight, maxnf, bossName, hudGrp);
        this.bossName.kill();
        life.kill();
        frame.kill();
    }
    
    public void setBossName(String name){
        bossName.setText(name);
    }
    
    public void show(){
        life.revive();
        frame.revive();
        bossName.revive();
    }
    
    public void hide(){
        life.kill();
        frame.kill();
        bossName.kill();
    }
    
    /**
     * 
     * @param meterValue the actual boss health
     */
    public void updateLifeBar(float meterValue) {
        // Example: with max 950 and meter 475, percent is 50, so life.width becomes 76 / 100 * 50
        // = 38 and scale.x becomes 0.5. Setting origin.x to 0 keeps the left end fixed as the bar
        // shrinks. Values above max are capped at 100.
        float percent = (meterValue*100)/max;
        if (percent > 100) {
            percent = 100;
        } else if (percent <= 0) {
            this.life.kill();
            this.bossName.kill();
            this.frame.kill();
        }
        float lifeMeterWidth = (width/100f) * percent;
        life.width = lifeMeterWidth;
        life.scale.x = (percent*0.01f);
        life.origin.x = 0;
    }
}
