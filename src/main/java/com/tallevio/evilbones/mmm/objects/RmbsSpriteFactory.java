/*
 * Builds level objects and recycles dead ones through one pool group per type. Each create method
 * first passes its pool's getFirstDead result to reanimate. When no member is dead that result is
 * null, reset throws NullPointerException, and the catch builds a new object and adds it to the
 * pool. The gameplay groups an object joins (heribles, touchAction, solidBlocks, moviles, boss)
 * depend on its type and on whether it was new or reused. The public hero field is handed to
 * cyborg and Betruger constructors, so it has to be assigned before those are created.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.AtaqueBase;
import com.tallevio.evilbones.mmm.ataques.BetrugerFireball;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.BetrugerAI;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSprite;
import org.flixel.FlxState;

public class RmbsSpriteFactory {
	/**
	 * Pools only hold objects for reuse; they are kept apart from the gameplay groups passed to
	 * the constructor.
	 */
	private FlxGroup enemyEyeBallPool, enemyShootingStillPool, betrugerPool, batteryPool,
	masterChainBLocksPool,slaveChainBLocksPool, buttonPool, explodingBlockPool, laserPool, powerCellPool;
	public Hero hero;
	private FlxGroup enemyBulletsGrp, betrugerBulletsGrp, bossGrp, heriblesGrp, touchActionGrp, solidBlocksGrp, movilesGrp;
	public FlxState game;
	private FlxSprite heroDieing;

	public RmbsSpriteFactory(FlxGroup enemyBulletsGrp, FlxGroup heriblesGrp, FlxGroup touchActionGrp,
			FlxGroup solidBlocksGrp, FlxGroup movilesGrp, FlxGroup bossGrp, FlxState game){
		this.enemyBulletsGrp = enemyBulletsGrp;
		this.heriblesGrp = heriblesGrp;
		this.touchActionGrp = touchActionGrp;
		this.solidBlocksGrp = solidBlocksGrp;
		this.movilesGrp = movilesGrp;
		this.bossGrp = bossGrp;
		this.game = game;
		enemyEyeBallPool = new FlxGroup();
		enemyShootingStillPool = new FlxGroup();
		batteryPool = new FlxGroup();
		slaveChainBLocksPool = new FlxGroup();
		masterChainBLocksPool = new FlxGroup();
		buttonPool = new FlxGroup();
		explodingBlockPool = new FlxGroup();
		laserPool = new FlxGroup();
		powerCellPool = new FlxGroup();
		betrugerPool = new FlxGroup();
		// Betruger's fireball group is owned here rather than passed in; createEnemy nests it
		// inside enemyBulletsGrp.
		betrugerBulletsGrp = new FlxGroup();

		heroDieing = new FlxSprite();
		heroDieing.loadGraphic("atlas/fudge.atlas:hero8x8", true, false, 8, 8);
		// A one-shot death animation built once and shared through getHeroDie.
		heroDieing.addAnimation("die", new int[]{9,10,10,11,12,12,13,14,13,13,14,13,14,14,14,13,13,14,13,14}, 7, false);
		final int scale = 4;
		heroDieing.scale.x = heroDieing.scale.y = scale;
		// Centres the 4x sprite on screen: an 8-pixel width on a 320-wide screen gives 160 - 8*4/2
		// = 144.
		heroDieing.x = FlxG.width/2 - ((heroDieing.width*scale)/2);
		heroDieing.y = FlxG.height/2 - ((heroDieing.height*scale)/2);
	}

	public FlxSprite getHeroDie(){
		return this.heroDieing;
	}

	/**
	 * Eyeballs and cyborgs, new or reused, join moviles, touchAction and heribles through the
	 * common addEnemyToGrps call at the end. Betruger returns early from its own branch.
	 */
	public FlxSprite createEnemy(String type, float x, float y, FlxEmitter gibs){
		VivienteConcreto enemy = null;
		if(type.equals(Constants.EYEBALL_ID)){
			try{
				enemy = (VivienteConcreto) reanimate((FlxSprite) enemyEyeBallPool.getFirstDead(), x, y);
				// A reused eyeball gets back its starting health; a new one gets it from the
				// constructor.
				enemy.health = Constants.EYE_BALL_HEALTH;
			}catch(NullPointerException e){
				final Atacador atacador = new AtaqueBase(20);
				final String sprite = "atlas/fudge.atlas:eyeball11x15";
				final Array<AnimationData> eyeBallAnimation = new Array<AnimationData>();
				eyeBallAnimation.add(new AnimationData("idle", new int[]{0}, 0, false));
				eyeBallAnimation.add(new AnimationData("walk", new int[]{0,1,2}, 10, true));
				eyeBallAnimation.add(new AnimationData("die", new int[]{2,3}, 10, true));
				enemy = new WalkingEnemy(this, x, y, 30, 0, 30, 30, Constants.EYE_BALL_HEALTH, atacador , 
						null, sprite, 15, 11, eyeBallAnimation, true, null, gibs);
				enemy.setMovedor(new IASimpleEnemy());
				enemyEyeBallPool.add(enemy);
			}
		}else if(type.equals(Constants.CYBORG_ID)){
			try{
				enemy = (VivienteConcreto) reanimate((FlxSprite) enemyShootingStillPool.getFirstDead(), x, y);
				enemy.health = Constants.CYBORG_HEALTH;
			}catch(NullPointerException e){
				final Atacador atacador = new ArmaDeFuego(enemyBulletsGrp, 30);
				final String sprite = "atlas/fudge.atlas:cyborg12x16";
				// Each new cyborg adds three bullets to the shared enemy bullet group, each marked
				// as not existing.
				for(int i = 0; i < 3; i++)
					//Aqui dejo un proyectil instanciado y disponible :)
					enemyBulletsGrp.add(new Proyectil()).exists = false; 
				enemy = new ShootingStillEnemy(this, x, y, 30, 0, 30, 30, Constants.CYBORG_HEALTH, atacador , enemyBulletsGrp, 
						sprite, 15, 11, null, true, null, gibs, hero);
				enemy.setMovedor(new IASimpleEnemy());
				enemy.shootSecondsLimit = 1;
				((IASimpleEnemy)enemy.getMovedor()).allowMovement = false;
				enemyShootingStillPool.add(enemy);
			}
		}else if(type.equals(Constants.BETRUGER_ID)){
			final String sprite = "atlas/fudge.atlas:betruger48x49";
			try{
				enemy = (VivienteConcreto) reanimate((FlxSprite) betrugerPool.getFirstDead(), x, y);
				// A reused Betruger rejoins moviles, touchAction and heribles, but a new one joins
				// touchAction, heribles and boss instead. Its health is not reset here.
				addEnemyToGrps(enemy);
			}catch(NullPointerException e){
				final Atacador atacador = new BetrugerFireball(betrugerBulletsGrp, 30);
				final BetrugerAI ai = new BetrugerAI();
				enemy = new Betruger(this, x, y, 30, 230, 60, 700, Constants.BETRUGER_HEALTH, atacador , betrugerBulletsGrp, sprite, 49, 48, null,
						true, null, gibs, hero, game, ai);
				enemy.setMovedor(ai);
				enemy.shootSecondsLimit = 3;
				((BetrugerAI) enemy.getMovedor()).allowMovement = true;
				// Puts the fireball group inside enemyBulletsGrp, so Betruger's fireballs are
				// members of the enemy bullet group too.
				enemyBulletsGrp.add(betrugerBulletsGrp);
				betrugerPool.add(enemy);
				touchActionGrp.add(enemy);
				heriblesGrp.add(enemy);
				bossGrp.add(enemy);
			}
			return enemy;
		}		
		addEnemyToGrps(enemy);
		return enemy;
	}

	public void addEnemyToGrps(FlxSprite enemy){
		movilesGrp.add(enemy);
		touchActionGrp.add(enemy);
		heriblesGrp.add(enemy);
	}
	/**
	 * Counterpart of addEnemyToGrps, covering the same three groups.
	 */
	public void removeEnemyFromGrps(FlxSprite enemy){
		touchActionGrp.remove(enemy);
		heriblesGrp.remove(enemy);
		movilesGrp.remove(enemy);
	}

	/**
	 * Whether new or reused, the master is added to heriblesGrp on every call; a new one gets its
	 * 40 health from the constructor.
	 */
	public FlxSprite createMasterChainBlocks(String sprite, float x, float y, Array<SlaveChainBlock> slaveBlocks, FlxEmitter gibs){		
		MasterChainBlock master;
		try{
			master = (MasterChainBlock) reanimate((FlxSprite) masterChainBLocksPool.getFirstDead(), x, y);
			master.loadGraphic(sprite);
			// A reused master gets back the 40 health of a new one, and is rebound to the new
			// slave list, so it never kills the previous level's slaves.
			master.health = 40;
			master.slaveBlocks = slaveBlocks;
		}catch(NullPointerException e){
			master = new MasterChainBlock(sprite, x, y, slaveBlocks, gibs);
			masterChainBLocksPool.add(master);
		}
		heriblesGrp.add(master);
		return master;
	}

	/**
	 * Slaves only join heriblesGrp; their deaths are driven by the master that holds them in its
	 * list.
	 */
	public FlxSprite createSlaveChainBlocks(String sprite, float x, float y, FlxEmitter gibs) {
		SlaveChainBlock slave;
		try{
			slave = (SlaveChainBlock) reanimate((FlxSprite) slaveChainBLocksPool.getFirstDead(), x, y);
			slave.loadGraphic(sprite);
		}catch(NullPointerException e){
			slave = new SlaveChainBlock(sprite, x, y, gibs);
			slaveChainBLocksPool.add(slave);
		}
		heriblesGrp.add(slave);
		return slave;
	}

	public FlxSprite createBattery(String direction, float x, float y, Array<Battery> bateriasInGame, FlxEmitter gibs, boolean hasLifeBar){
		FlxSprite battery = null;
		String sprite;
		// Any direction other than bottom, top or left gets the right-facing sprite. direction
		// must not be null, because equals is called on it outside any try.
		if(direction.equals("bottom"))
			sprite = "batteryBottomCenter";
		else if(direction.equals("top"))
			sprite = "batteryTopCenter";
		else if(direction.equals("left"))
			sprite = "batteryLeftCenter";

		else 
			sprite = "batteryRightCenter";

		sprite = "atlas/fudge.atlas:".concat(sprite);
		try{
			// Gameplay groups are joined only when a battery is created, so a dead pooled battery
			// must stay in heriblesGrp and touchActionGrp to work after reuse. It gets back the
			// health of a new one.
			battery = reanimate((FlxSprite) batteryPool.getFirstDead(), x, y);
			battery.loadGraphic(sprite);
			battery.health = 30;
		}catch(NullPointerException e){
			final float batteryHealth = 30;
			battery = new Battery( this, x, y, 0, 0, 0, 0, batteryHealth, null,
					null, sprite, 8, 8, null, true, null,gibs, hasLifeBar);
			heriblesGrp.add(battery);
			touchActionGrp.add(battery);
			batteryPool.add(battery);
		}
		// Every battery, new or reused, is appended to the caller's list; the cast holds because
		// batteryPool only ever receives Battery objects.
		bateriasInGame.add((Battery) battery);
		return battery;
	}

	public FlxSprite createPowerCell(String powersLaser, float x, float y, Array<PowerCell> celdasInGame, FlxEmitter gibs){
		FlxSprite cell = null;
		try{
			// A reused cell empties its battery list and gets its green graphic back through
			// encender, in case apagar had swapped it.
			cell = reanimate((FlxSprite) powerCellPool.getFirstDead(), x, y);
			((PowerCell)cell).baterias.clear();
			((PowerCell)cell).encender();
		}catch(NullPointerException e){
			cell = new PowerCell(x, y, 0, 0, 0, 0, null,null, "atlas/fudge.atlas:greenCell", 8, 8, null, gibs);
			cell.immovable = true;
			// Only a new cell joins solidBlocksGrp; a reused one stays in it from before.
			solidBlocksGrp.add(cell);
			powerCellPool.add(cell);
		}
		celdasInGame.add((PowerCell) cell);
		((PowerCell) cell).powerslaser = powersLaser;
		return cell;
	}

	public FlxSprite createLaserFragment(String orientation, String laserName, float x, float y, Map<String, LaserDoor> laserDoorsInGame){
		FlxSprite laserFragment = null;
		try{
			// A reused fragment takes the new orientation; a new one joins touchActionGrp and
			// solidBlocksGrp once.
			laserFragment = reanimate((FlxSprite) laserPool.getFirstDead(), x, y);
			((Laser)laserFragment).setSprite(orientation);
		}catch(NullPointerException e){
			laserFragment = new Laser(x, y, orientation);
			laserFragment.immovable = true;
			touchActionGrp.add(laserFragment);
			solidBlocksGrp.add(laserFragment);
			laserPool.add(laserFragment);
		}

		//este try catch es una vergüenza técnica, pero funciona.
		try{
			// Groups fragments by laserName: for a name not yet in the map, get returns null, add
			// throws NullPointerException, and the catch creates the door before adding the
			// fragment.
			laserDoorsInGame.get(laserName).laserFragments.add((Laser)laserFragment);			
		}catch(NullPointerException e){
			laserDoorsInGame.put(laserName, new LaserDoor());
			laserDoorsInGame.get(laserName).laserFragments.add((Laser)laserFragment);
		}		
		return laserFragment;
	}

	public FlxSprite createButtons(String blocksGrp, float x, float y, HashMap<String, Array<ExplodingBlock>> explodingBlocks) {
		FlxSprite btn = null;
		try{
			// A reused button goes back to unpressed and is rebound to this call's group name and
			// block map.
			btn = reanimate((FlxSprite) buttonPool.getFirstDead(), x, y);
			btn.loadGraphic("atlas/fudge.atlas:buttonUnpressed");
			((InGameButton)btn).isPressed = false;
			((InGameButton)btn).affectsExplodingBlocksGrp = blocksGrp;
			((InGameButton)btn).blocks = explodingBlocks; //La forma de obetener las diferentes keys para los diferentes grupos correctamente.
		}catch(NullPointerException e){
			// Only a new button joins touchActionGrp, and it gets the block map through its
			// constructor.
			btn = new InGameButton(x, y, "atlas/fudge.atlas:buttonUnpressed", 8, 8, explodingBlocks);
			buttonPool.add(btn);
			try{
				((InGameButton)btn).affectsExplodingBlocksGrp = blocksGrp;
				touchActionGrp.add(btn);
			}catch(IllegalArgumentException e1){
				//Bloque no afectado aun definido
			}
		}
		return btn;
	}

	/**
	 * Registers the block under groupName on both paths, restoring 100 health on reuse.
	 * addDmgBlkToGroups then puts it into the field groups solid, heribles and touchAction on
	 * every call; those are the factory's own groups, not the parameter.
	 */
	public FlxSprite createDmgBlocks(String groupName, String sprite, float x, float y, HashMap<String, Array<ExplodingBlock>> explodingBlocks, FlxGroup heriblesGrp) {
		FlxSprite dmgBlock = null;
		try{
			dmgBlock = reanimate((FlxSprite) explodingBlockPool.getFirstDead(), x, y);
			// A reused block can be the first of its group, whose list it then creates.
			if (explodingBlocks.get(groupName) == null)
				explodingBlocks.put(groupName, new Array<ExplodingBlock>());
			explodingBlocks.get(groupName).add((ExplodingBlock)dmgBlock);
			dmgBlock.loadGraphic(sprite);
			dmgBlock.health = 100;
		}catch(NullPointerException e){
			dmgBlock = new ShootableBlock(x, y, 100,sprite, this);
			try{
				// For a group name not yet in the map, get returns null and add throws, so the
				// catch creates that group's list first.
				explodingBlocks.get(groupName).add((ExplodingBlock) dmgBlock);			
			}catch(NullPointerException e1){
				explodingBlocks.put(groupName, new Array<ExplodingBlock>());
				explodingBlocks.get(groupName).add((ExplodingBlock) dmgBlock);
			}
			dmgBlock.immovable = true;
			explodingBlockPool.add(dmgBlock);			
		}
		addDmgBlkToGroups(dmgBlock);
		return dmgBlock;
	}

	public void addDmgBlkToGroups(FlxSprite block){
		solidBlocksGrp.add(block);
		heriblesGrp.add(block);
		touchActionGrp.add(block);
	}

	/**
	 * Counterpart of addDmgBlkToGroups, covering the same three groups.
	 */
	public void removeDmgBlkFromGroups(FlxSprite block){
		solidBlocksGrp.remove(block);
		heriblesGrp.remove(block);
		touchActionGrp.remove(block);
	}

	/**
	 * reset revives the sprite at x, y; a null argument throws the NullPointerException every
	 * create method catches to build a new object. Each reused sprite gets this same fixed offset,
	 * while new ones keep the offset their constructors set.
	 */
	private FlxSprite reanimate(FlxSprite reused, float x, float y){
		reused.reset(x, y);
		reused.offset.x = -0.4712f;
		reused.offset.y = -0.7f;
		return reused;
	}

	public void killAllObjects(){
	}
}
