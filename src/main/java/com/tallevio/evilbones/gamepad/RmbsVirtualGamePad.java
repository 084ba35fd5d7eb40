/*
 * Builds an on-screen touch pad from flixel buttons that stay fixed to the screen: a left/right
 * (or up/down) pair, two action buttons, a ship pair and an invisible pause strip. Each button is
 * added to this group and also to either dPad or actions. The move methods shift one of those two
 * clusters, while setAlpha and gamePadVisibility act on every button. The constructor lays the
 * boxes side by side across a 400-pixel span, insets the art with offsets and finally calls
 * setButtonType to pick the visible action pair.
 */
package com.tallevio.evilbones.gamepad;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxButton;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;
import org.flixel.event.IFlxButton;

public class RmbsVirtualGamePad extends FlxGroup
{	private String ImgButtonA			= "atlas/fudge.atlas:a_button";
	private String ImgButtonB			= "atlas/fudge.atlas:b_button";
	private String ImgButtonLeft		= "atlas/fudge.atlas:arrow_left";
	private String ImgButtonRight		= "atlas/fudge.atlas:arrow_right";
	private String ImgButtonUp 			= "atlas/fudge.atlas:arrow_up";
	private String ImgButtonDown		= "atlas/fudge.atlas:arrow_down";
	
	public FlxButton buttonA;
	public FlxButton buttonB;
	public FlxButton buttonAShip;
	public FlxButton buttonBShip;

	public FlxButton buttonLeft;
	public FlxButton buttonRight;
	public FlxButton buttonPause;
	 
	/**
	 * dPad and actions only hold references for cluster moves; the buttons are updated and drawn
	 * as members of this group itself.
	 */
	public FlxGroup dPad = new FlxGroup();
	public FlxGroup actions = new FlxGroup();
	
	
	//init buttons for: 		0 for platform control
	// 							1 for ship control (up - down) vertical
	public RmbsVirtualGamePad(int type)
	{   
		// Frame sizes of the atlas images in pixels; the touch boxes set later are much larger
		// than these.
		int arrowHeight = 	20;
		int arrowWidth 	=	21;
		int btnHeight 	=	21;
		int btnWidth 	=	22;
		
		int diviso = 2;
		
		int margenX = 25;
		
		//dpad width 
	 	int bbLeftWidth		= 400/(4 * diviso) - arrowWidth/2;
	 	// bbLeftWidth is 400/8 - 21/2 = 50 - 10 = 40 with integer division, so this is 100 - 40 +
	 	// 25 = 85, and the right arrow's box spans x 40 to 125.
	 	int bbRightWidth	= 400/(2 * diviso) - bbLeftWidth  + margenX;
	 	
		//action buttons width
	 	
	 	int aWidth = (int) (bbLeftWidth * 1.3) - 10;
	 	
	 	String il = ImgButtonLeft;
	 	String ir = ImgButtonRight;
	 	
	 	// In space mode only the arrow images change; the fields, boxes and clusters stay the
	 	// same.
	 	if(type == Constants.SPACE){
	 		il = ImgButtonUp;
	 		ir = ImgButtonDown;
	 	}
	 	//BUTTONS POSITIONS AND SIZE|LAYOUT
		 
	    buttonLeft  = createButton(0								,0, arrowWidth, arrowHeight, il, bbLeftWidth, 240); 
		// add returns the button it was given, so each button joins this group and then its
		// cluster group.
		dPad.add(add(buttonLeft));
		 
		buttonRight = createButton(bbLeftWidth 						,0, arrowWidth, arrowHeight, ir, bbRightWidth, 240);
		dPad.add(add(buttonRight));

		// aWidth is (int)(40 * 1.3) - 10 = 42, so B covers x 125 to 167 and A covers 167 to 209;
		// every box is 240 tall.
		buttonB 	= createButton(bbLeftWidth + bbRightWidth		,0, btnWidth,   btnHeight	, ImgButtonB ,aWidth, 240 );
		actions.add(add(buttonB));
		
		buttonA 	= createButton(bbLeftWidth + bbRightWidth  + aWidth	,0, btnWidth,   btnHeight	, ImgButtonA ,aWidth, 240 );
		actions.add(add(buttonA));
		
		// The ship pair reuses the exact B and A boxes, and setButtonType decides which pair is
		// visible.
		buttonBShip = createButton(bbLeftWidth + bbRightWidth		,0, arrowWidth,  arrowHeight	, ImgButtonDown ,aWidth, 240 );
		actions.add(add(buttonBShip));
		
		buttonAShip = createButton(bbLeftWidth + bbRightWidth  + aWidth	,0, arrowWidth,   arrowHeight	, ImgButtonUp ,aWidth, 240 );
		actions.add(add(buttonAShip));
		
		// No image and a zero frame size make createButton leave this invisible: a 120 by 20 touch
		// strip at the top left whose onDown only prints to the console.
		buttonPause = createButton(0				,-6, 0,  0	, null ,120, 20 , 		
			new IFlxButton() {
					public void callback(){
						System.out.println("paused");
					}
		});actions.add(add(buttonPause));
		
		//costume offset
		
		int arrPadding = 5;
		// Arrows get offset (-5, -75), from -(120 - 40) + 5; action buttons get (-5, -89), from
		// -(120 - 21) + 10. In flixel a negative offset draws the image further right and down
		// inside the box.
		float Offset =  -1 * (120 - arrowHeight*2);
		FlxPoint arrowsOffset 	= 	new FlxPoint(-1 * arrPadding, Offset  + arrPadding);
		buttonLeft.offset = (arrowsOffset);
		buttonRight.offset = (arrowsOffset);
		
		float AOffset =  -1 * (120 - btnHeight );
		FlxPoint actionsOffset 	= 	new FlxPoint(-1 * arrPadding, AOffset + arrPadding*2);
		
		buttonA.offset = (actionsOffset);
		buttonB.offset = (actionsOffset);
		
		buttonAShip.offset = (actionsOffset);
		buttonBShip.offset = (actionsOffset);
		
		//mostrar unos y los otros no

		buttonBShip.exists = false;
		buttonAShip.exists = false;
		
		setButtonType(type);
	}
	
	/**
	 * This compares against IN_GAME_SHIP, not the SPACE value the constructor checks; any other
	 * value shows the plain A and B pair, and only visible flags change.
	 */
	public void setButtonType(int ship){
		if(ship == Constants.IN_GAME_SHIP){
			buttonBShip.visible = true;
			buttonAShip.visible = true;
			buttonB.visible = false;
			buttonA.visible = false;
		}else{
			buttonBShip.visible = false;
			buttonAShip.visible = false;
			buttonB.visible = true;
			buttonA.visible = true;			
		}
	}
	
	/**
	 * setAll writes exists on every member, including the pause strip and both ship buttons; any
	 * NullPointerException it throws is swallowed.
	 */
	public void gamePadVisibility( boolean show) {
		if(show){
			try{
				this.setAll("exists", true);
			}catch(NullPointerException e){}
		}else{
			try{
				this.setAll("exists", false);
			}catch(NullPointerException e){}
		}
	}
	
	/**
	 * The buttons also belong to dPad and actions, so both cluster groups are destroyed before
	 * their references are cleared.
	 */
	public void destroy(){
		super.destroy();
		if (dPad != null) dPad.destroy();
		if (actions != null) actions.destroy();
		
		actions = null;
		dPad = null;
		
		buttonB = buttonA = buttonRight = buttonLeft = null;
	}
	
	public FlxButton createButton(float X, float Y, int spriteWidth, int spriteHeight, String Image, int boundingWidth, int boundingHeight, IFlxButton OnClick){

		// Images load as animated frame strips of spriteWidth by spriteHeight and are made
		// non-solid so the buttons stay out of collisions.
		FlxButton button = new FlxButton(X,Y);
		if(Image != null){
			button.loadGraphic(Image, true, false, spriteWidth, spriteHeight);
			button.setSolid(false);
		}else
			button.visible = false;
			
		button.immovable = true;
		button.ignoreDrawDebug = false;
		// A zero scroll factor pins the button to the screen whatever the camera does, and the
		// bounding size then replaces the frame size as the touch box.
		button.scrollFactor.x = button.scrollFactor.y = 0;
		button.width = boundingWidth;
		button.height = boundingHeight;
		
		// Without a callback onDown is left unset here; SpaceShipTouchInput, for one, assigns its
		// own handlers afterwards.
		if(OnClick != null)
			button.onDown = OnClick;
		
		return button;
	}
	
	public FlxButton createButton(float X, float Y, int sWidth, int sHeight, String Image, int bWidth, int bHeight){
		return createButton(X,Y,sWidth, sHeight, Image, bWidth, bHeight, null);
	}
	
	public void setAlpha(float Alpha){
		// Each member is cast to FlxSprite, which holds while only buttons are added to this
		// group.
		for(int i = 0; i < members.size; i++){
			((FlxSprite) members.get(i)).setAlpha(Alpha);
		}
	}
	
	public void setDPadPosition(float X, float Y){
		// Moves are relative: X and Y are added to each sprite's current position, so two calls
		// shift twice as far.
		for(int i = 0; i < dPad.members.size; i++){
			((FlxSprite) dPad.members.get(i)).x += X;
			((FlxSprite) dPad.members.get(i)).y += Y;
		}
	}
	
	public void setDPadPositionX(float X){
		for(int i = 0; i < dPad.members.size; i++){
			((FlxSprite) dPad.members.get(i)).x += X;
		}
	}
	
	public void setDPadPositionY(float Y){
		for(int i = 0; i < dPad.members.size; i++){
			((FlxSprite) dPad.members.get(i)).y += Y;
		}
	}

	/**
	 * The same relative shift applies to the actions cluster, which also holds the pause strip and
	 * the ship pair.
	 */
	public void setActionPosition(float X, float Y){
		for(int i = 0; i < actions.members.size; i++){
			((FlxSprite) actions.members.get(i)).x += X;
			((FlxSprite) actions.members.get(i)).y += Y;
		}
	}
	
	public void setActionPositionX(float X){
		for(int i = 0; i < actions.members.size; i++){
			((FlxSprite) actions.members.get(i)).x += X;
		}
	}
	
	public void setActionPositionY(float Y){
		for(int i = 0; i < actions.members.size; i++){
			((FlxSprite) actions.members.get(i)).y += Y;
		}
	}
}
