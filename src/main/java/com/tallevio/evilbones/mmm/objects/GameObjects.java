/*
 * Builds one level's game objects from map entries grouped by object type, reading each entry's
 * name, position, size and properties from JSON. Callers pass in the collision groups, particle
 * emitters and lookup collections. Each load method creates its objects, either directly or
 * through the sprite factory, and adds them to the play state and the given groups. Most also
 * record them in one shared list, so killAllObjects can switch them off together. Some calls
 * depend on order: loadEnemies sets the boss that loadBossTrigger hands to each trigger, and
 * loadHero reuses the hero created by its first call.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;
import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class GameObjects {

	private FlxState playState;
	private Hero hero;

	/**
	 * Keyed by object type, such as "enemy" or "lava"; each loader walks one key, and a missing
	 * key makes get return null, so the for-each loop throws NullPointerException.
	 */
	private HashMap<String, Array<JsonValue>> objectsHashMap;
	/**
	 * Chosen once here and given to the hero when it is created: touch input when a virtual pad
	 * exists, otherwise the keyboard singleton.
	 */
	private RombsIControlador movedor;
	public RmbsVirtualGamePad virtualPad;
	/**
	 * Everything recorded here is switched off by killAllObjects; objects that only go into
	 * groups, like the onActionBlock sprites, are not. The list is never cleared, and a battery
	 * linked to two cells is recorded twice.
	 */
	private Array<FlxObject> objAgregado;
	private RmbsSpriteFactory spriteFactory;
	private MessagesProvider mp = MessagesProvider.getInstance();
	
	/**
	 * Holds the last "betruger" enemy found by loadEnemies, and stays null until one is loaded.
	 */
	private VivienteConcreto boss;
	
	/**
	 * Scratch value shared by several loaders; in loadChainBlocks, a sprite property that matches
	 * neither branch leaves the previous value here in use.
	 */
	private String sprite;


	public GameObjects(FlxState game, HashMap<String, Array<JsonValue>> obj, RmbsVirtualGamePad virtualPad, RmbsSpriteFactory spriteFactory) {
		this.playState = game;
		this.objectsHashMap = obj;
		this.virtualPad = virtualPad;
		this.spriteFactory = spriteFactory;

		if(virtualPad != null) {
			this.movedor = new RmbsTouchInput(virtualPad);
		} else {
			this.movedor = RmbsKeyboardInput.getInstance();
		}
			
		objAgregado = new Array<FlxObject>();
	}


	/**
	 * Only flags the objects as dead and non-existent; they stay in their groups and in the list,
	 * so repeated calls touch every object ever loaded.
	 */
	public void killAllObjects() {
		for(FlxObject obj : objAgregado) {
			obj.alive = false;
			obj.exists = false;
		}
	}

	public HashMap<String, Array<JsonValue>> getObjectsHashMap() {
		return objectsHashMap;
	}


	public void setObjectsHashMap(HashMap<String, Array<JsonValue>> objectsHashMap) {
		this.objectsHashMap = objectsHashMap;
	}


	/**
	 * Uses fixed hero stats, with maximum horizontal speed runspeed * 8 = 440. It registers the
	 * hero on the sprite factory before returning it.
	 */
	private Hero createHero(float x, float y, RombsIControlador movedor, Atacador atacador, FlxGroup heroBullets, FlxEmitter gibs) {
		String sprite = "atlas/fudge.atlas:hero8x8";
		int runspeed = 55;
		int jumpPower = 170;
		int spriteWidth = 8;
		int spriteHeight = 8;
		int accelerationY = 500;
		Array<AnimationData> animaciones = new Array<AnimationData>();
		animaciones.add(new AnimationData("idle",new int[1], 0, false));
		animaciones.add(new AnimationData("walk",new int[]{1,2,3,4,5,6}, 13, true));
		animaciones.add(new AnimationData("jump",new int[]{7}, 0, false));
		animaciones.add(new AnimationData("fall",new int[]{8}, 0, false));
		
		// Fills the hero's bullet group with seven inactive projectiles.
		for (int i = 0; i < 7; i++) {
			heroBullets.add(new Proyectil()).exists = false;
		}
		
		Hero hero = new Hero(x, y, runspeed, jumpPower, runspeed * 8, accelerationY, Constants.MAX_HEALTH, atacador, heroBullets, sprite, spriteHeight, spriteWidth, animaciones, false,
				null, gibs, virtualPad);
		hero.setMovedor(movedor);
		spriteFactory.hero = hero;
		return hero;
	}


	/**
	 * Carga el heroe
	 */
	public Hero loadHero(FlxGroup bulletsGrp, FlxGroup movilesGrp, JsonValue hSpawn, int doorType, FlxEmitter gibs) {

		// Removing first keeps a reused hero from being added twice to the groups when a later
		// level loads.
		movilesGrp.remove(hero);
		playState.remove(hero);

		// On the first call the hero field is null, so the field write throws NullPointerException
		// and the catch builds a new hero. Later calls only move the existing hero and its respawn
		// point.
		try {
			hero.x = hero.respawnX = getSpriteX(hSpawn);
			hero.y = hero.respawnY = getSpriteY(hSpawn);
		} catch (NullPointerException e) {
			hero = createHero(getSpriteX(hSpawn), getSpriteY(hSpawn), this.movedor, null, bulletsGrp, gibs);
			// Only a newly created hero gets this limit; a reused hero keeps its current value.
			hero.shootSecondsLimit = Constants.A_MAX_SPEED;
		}

		movilesGrp.add(hero);
		playState.add(hero);

		return hero;
	}


	public void loadCells(FlxGroup solidBlocksGrp, Array<PowerCell> celdasInGame, FlxEmitter gibs) {
		PowerCell pc;
		for(JsonValue obj : objectsHashMap.get("poweredCell")) {
			pc = (PowerCell) spriteFactory.createPowerCell(obj.getString("name"), getSpriteX(obj), getSpriteY(obj), celdasInGame, gibs);
			playState.add(pc);
			objAgregado.add(pc);
		}
	}


	public void loadBatteries(FlxGroup atacablesGrp, Array<Battery> bateriasInGame, FlxGroup touchActionGrp, FlxEmitter gibs, boolean hasLifeBar) {
		Battery bat;
		for(JsonValue obj : objectsHashMap.get("battery")) {
			bat = (Battery) spriteFactory.createBattery(obj.getString("name"), getSpriteX(obj), getSpriteY(obj), bateriasInGame, gibs, hasLifeBar);
			playState.add(bat);
			objAgregado.add(bat);
		}
	}
	
	/**
	 * A battery is linked when it sits exactly one tile above, below, left or right of a cell,
	 * compared with exact float equality. For a cell at (x, y), a battery at (x, y + TILE_HEIGHT)
	 * links, but one at (x + TILE_WIDTH, y + TILE_HEIGHT) does not.
	 */
	public void linkBatteryCells(Array<PowerCell> celdasInGame, Array<Battery> bateriasInGame) {
		for (PowerCell cell : celdasInGame) {
			float x = cell.x;
			float y = cell.y;
			for (VivienteConcreto bateria : bateriasInGame) {
				if((bateria.x == x && (bateria.y == y + Constants.TILE_HEIGHT || bateria.y == y - Constants.TILE_HEIGHT)) ||
						(bateria.y == y && (bateria.x == x + Constants.TILE_WIDTH || bateria.x == x - Constants.TILE_WIDTH))) {
					cell.baterias.add(bateria);
					objAgregado.add(bateria);
				}
			}
		}
	}


	/**
	 * Blue blocks named "A" go to the first group and "B" to the second; any other name creates a
	 * sprite that is then dropped. These sprites are not added to the play state or to the shared
	 * list.
	 */
	public void onActionBlock(FlxGroup solidBlocksGrp, FlxGroup appearFirstGrp, FlxGroup dissappearFirst) {
		FlxSprite s;
		for (JsonValue obj : objectsHashMap.get("onActionBlock")) {
			s = new FlxSprite(getSpriteX(obj), getSpriteY(obj), "atlas/fudge.atlas:bloqueAzul");
			s.immovable = true;
			if(obj.getString("name").equals("A")) {
				appearFirstGrp.add(s);
			} else if(obj.getString("name").equals("B")) {
				dissappearFirst.add(s);
			}
		}
	}


	/**
	 * Blocks are grouped by their name. The first block of a new name finds no array, so the add
	 * throws NullPointerException and the catch creates the array before adding.
	 */
	public void loadExplodingBlocks(FlxGroup solidBlocksGrp, HashMap<String, Array<ExplodingBlock>> explodingBlocks, FlxEmitter gibs) {
		ExplodingBlock ente;
		for(JsonValue obj : objectsHashMap.get("explodeBlock")) {
			String blockGrpName = obj.getString("name");
			sprite = "explodingBlock";
			ente = new ExplodingBlock(getSpriteX(obj), getSpriteY(obj), 100, "objects/objects.pack:"+sprite, spriteFactory);
			try {
				explodingBlocks.get(blockGrpName).add(ente);
			} catch (NullPointerException e) {
				explodingBlocks.put(blockGrpName, new Array<ExplodingBlock>());
				explodingBlocks.get(blockGrpName).add(ente);
			}
			ente.immovable = true;
			solidBlocksGrp.add(ente);
			playState.add(ente);
			
			objAgregado.add(ente);
		}
	}


	public void loadShootableBlocks(FlxGroup solidBlocksGrp, FlxGroup heriblesGrp, HashMap<String, Array<ExplodingBlock>> explodingBlocks,
			FlxGroup touchActionGrp, FlxEmitter gibs) {
		ExplodingBlock ente;
		for(JsonValue obj : objectsHashMap.get("shootableBlock")) {
			String sprite;
			// The name "orangeStone" picks the orange block. Otherwise the "sprite" property
			// decides, and a missing property makes getString throw IllegalArgumentException,
			// which falls back to the blue block.
			if(obj.getString("name").equals("orangeStone")) {
				sprite = "atlas/fudge.atlas:orangeBlock";
			} else {
				try {
					if(obj.get("properties").getString("sprite").equals("orangeWallBlock")) {
						sprite = "atlas/fudge.atlas:orangeWallBlock";
					} else {
						sprite = "atlas/fudge.atlas:bloqueAzul";
					}
				} catch (IllegalArgumentException e) {
					sprite = "atlas/fudge.atlas:bloqueAzul";
				}
			}
			ente = (ExplodingBlock) spriteFactory.createDmgBlocks(obj.getString("name"), sprite, getSpriteX(obj), getSpriteY(obj), explodingBlocks, heriblesGrp);

			playState.add(ente);
			objAgregado.add(ente);

		}
	}


	/**
	 * Reads only the first heroSpaceShip entry and forces a 16x16 size whatever the map says.
	 */
	public void loadHeroSpaceShip(FlxSprite heroSpaceShip) {
		JsonValue obj = objectsHashMap.get("heroSpaceShip").first();
		heroSpaceShip.x = getSpriteX(obj);
		heroSpaceShip.y = getSpriteY(obj);
		heroSpaceShip.height = 16;
		heroSpaceShip.width = 16;
	}


	/**
	 * Slaves are built first because every master receives the full list of this level's slaves.
	 */
	public void loadChainBlocks(FlxGroup solidBlocksGrp, FlxGroup touchActionGroup, FlxEmitter gibs) {
		Array<SlaveChainBlock> slaveBlocks = new Array<SlaveChainBlock>();
		SlaveChainBlock slave;
		for(JsonValue obj : objectsHashMap.get("slaveBlock")) {
			if(obj.get("properties").getString("sprite").equals("slaveOrange")) {
				sprite = "atlas/fudge.atlas:orangeWallBlock";
			} else if(obj.get("properties").getString("sprite").equals("slaveBlue")) {
				sprite = "atlas/fudge.atlas:blueWallBlock";
			}
			slave = (SlaveChainBlock) spriteFactory.createSlaveChainBlocks(sprite, getSpriteX(obj), getSpriteY(obj), gibs);
			slaveBlocks.add(slave);
			playState.add(slave);
			solidBlocksGrp.add(slave);
			objAgregado.add(slave);
		}
		MasterChainBlock master = null;
		for(JsonValue obj : objectsHashMap.get("masterBlock")) {
			if(obj.get("properties").getString("sprite").equals("master1")) {
				sprite = "atlas/fudge.atlas:master1";
			} else if(obj.get("properties").getString("sprite").equals("master2")) {
				sprite = "atlas/fudge.atlas:master2";
			}
			master = (MasterChainBlock) spriteFactory.createMasterChainBlocks(sprite, getSpriteX(obj), getSpriteY(obj), slaveBlocks, gibs);
			playState.add(master);
			objAgregado.add(master);
			touchActionGroup.add(master);
			solidBlocksGrp.add(master);
		}
	}


	/**
	 * Unknown enemy names are skipped; a "betruger" also becomes the boss that later triggers
	 * refer to.
	 */
	public void loadEnemies(FlxEmitter gibs) {
		VivienteConcreto enemy = null;
		for(JsonValue obj : objectsHashMap.get("enemy")) {
			String enemyType = obj.getString("name");
			enemy = null;

			if(enemyType.equals("eyeBall")) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy(Constants.EYEBALL_ID, getSpriteX(obj), getSpriteY(obj), gibs);
			} else if(enemyType.equals("cyborg")) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy(Constants.CYBORG_ID, getSpriteX(obj), getSpriteY(obj), gibs);
			} else if(enemyType.equals("betruger")) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy(Constants.BETRUGER_ID, getSpriteX(obj), getSpriteY(obj), gibs);
				boss = enemy;
			}

			if(enemy != null) {
				playState.add(enemy);
				objAgregado.add(enemy);
			}
		}
	}


	/**
	 * Each trigger captures the boss as it is at call time, so calling this before loadEnemies
	 * hands it null.
	 */
	public void loadBossTrigger(FlxGroup touchActionGroup) {
		BossTrigger bt;
		for(JsonValue obj : objectsHashMap.get("bossTrigger")) {	
			bt = new BossTrigger(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), boss);
			objAgregado.add(bt);
			touchActionGroup.add(bt);
		}
	}


	public void loadButtons(HashMap<String, Array<ExplodingBlock>> explodingBlocks) {
		InGameButton ente;
		for(JsonValue obj : objectsHashMap.get("button")) {
			ente = (InGameButton) spriteFactory.createButtons(obj.get("properties").getString("explodeBlockGrp"), getSpriteX(obj), getSpriteY(obj), explodingBlocks);
			playState.add(ente);
			objAgregado.add(ente);
		}
	}

	/**
	 * Each teleporter takes its destination from the first teleporterSpawn with the same name. If
	 * none matches, sx stays -1 and a null teleporter is passed to the adds, whose exceptions are
	 * swallowed.
	 */
	public void loadTeleporters(FlxGroup touchActionGrp, RmbsPlayState playState) {
		Teleporter ente;
		for(JsonValue obj : objectsHashMap.get("teleporter")) {
			int sx = -1, sy = -1;
			String teleportId = obj.getString("name");
			for(JsonValue spawn : objectsHashMap.get("teleporterSpawn")) {
				if(spawn.getString("name").equals(teleportId)) {
					sx = getSpriteX(spawn);
					sy = getSpriteY(spawn);
					break;
				}
			}
			ente = null;
			if (sx!=-1) {
				ente = new Teleporter(getSpriteX(obj), getSpriteY(obj), obj.getInt("height"), obj.getInt("width"), sx, sy, playState);
			}

			try {
				touchActionGrp.add(ente);
				objAgregado.add(ente);	
			} catch (Exception e) {}
		}
	}


	public void loadSimplePowerUps(FlxGroup touchActionGrp, final RmbsPlayState state) {
		SimplePowerUp powerupObj;
		boolean noCheatsFound = true;
		powerupObj = null;
		for(JsonValue obj : objectsHashMap.get("simplePowerUp")) {
			String heroMsg = "";
			powerupObj = null;
			
			
			if(obj.getString("name").equals("oneup")) {
				sprite = "atlas/fudge.atlas:1up";
				
				powerupObj = new OneUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "oneup", 0, "");
				
			} else if(obj.getString("name").equals("health")) {
				sprite = "atlas/fudge.atlas:healthSmall";
				
				// The 5x5 health sprite is shifted by (8 - 5) / 2 = 1.5 to center it horizontally
				// in an 8-pixel cell, and by 8 - 5 = 3 to rest on the cell's bottom.
				powerupObj = new HealthCollectable(getSpriteX(obj)+1.5f, getSpriteY(obj)+3, sprite, 5, 5, "health", 0, "");
				
			} else if(obj.getString("name").equals("bulletSpeed")) {
				sprite = "atlas/fudge.atlas:speedPU";
				float power = obj.get("properties").getFloat("power"); 
				
				powerupObj = new GunSpeedPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "speed", power, "", state);
				
			} else if(obj.getString("name").equals("bCount")) {
				sprite = "atlas/fudge.atlas:bulletsPU";
				int power = obj.get("properties").getInt("power");
				
				powerupObj = new GunBulletsPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "bullets", power, "", state);
				
			} else if(obj.getString("name").equals("gun")) {
				sprite = "atlas/fudge.atlas:guns8x8";
				float power = obj.get("properties").getFloat("power");
				int frame = 0;
				
				// Uses exact float equality, so the power must equal one of the four constants to
				// choose frames 0 to 3.
				if(power == Constants.A_GUN_POWER) { // Gun displays frame 0
					frame = 0;
				} else if(power == Constants.B_GUN_POWER) { // displays frame 1
					frame = 1;
				} else if(power == Constants.C_GUN_POWER) { // displays frame 2
					frame = 2;
				} else if(power == Constants.D_GUN_POWER) { // hand gun - displays frame 3
					frame = 3;
				} else { // unknown gun power: level data was tampered with
					noCheatsFound = false;
					FlxG.paused = true;
					/* Show a message, then quit the game */
					state.writeTopMessage("WINNERS DON'T USE DRUGS", 3, false, 2, new IFlxTimer() {
						@Override
						public void callback(FlxTimer Timer) {
							System.exit(0);
						}
					});
				}
				
				// An unmatched gun power stops the loop, so later power-up entries are not loaded,
				// while those already added stay.
				if(!noCheatsFound)
					break;
				
				GunPowerUp gpu = new GunPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "gun", power, heroMsg, state, frame);
				gpu.setFrame(frame);
				
				powerupObj = gpu;
				
			}

			if (powerupObj != null) {
				touchActionGrp.add(powerupObj);
				playState.add(powerupObj);
				objAgregado.add(powerupObj);
			}

		}
	}


	/**
	 * Each dialog id selects a message from the provider, and an unknown id leaves an empty
	 * message. The text box is not added to the play state here; it receives this object and both
	 * groups.
	 */
	public void loadDialogs(FlxGroup touchActionGrp, FlxGroup hudGrp) {
		InGameTextBox dialog;
		// Load Dialogs
		for(JsonValue obj : objectsHashMap.get("dialog")) {
			String msgId = obj.getString("name");
			String message = "";

			if(msgId.equals("LVL1_1")) {
				message = mp.LVL1_1;
			} else if(msgId.equals("LVL1_2")) {
				message = mp.LVL1_2;
			} else if(msgId.equals("LVL1_3")) {
				message = mp.LVL1_3;
			} else if(msgId.equals("LVL1_4")) {
				message = mp.LVL1_4;
				
			} else if(msgId.equals("LVL2_1")) {
				message = mp.LVL2_1;
			} else if(msgId.equals("LVL2_2")) {
				message = mp.LVL2_2;
			} else if(msgId.equals("LVL2_3")) {
				message = mp.LVL2_3;
			} else if(msgId.equals("LVL2_4")) {
				message = mp.LVL2_4;
				
			} else if(msgId.equals("LVL3_1")) {
				message = mp.LVL3_1;
			} else if(msgId.equals("LVL3_2")) {
				message = mp.LVL3_2;
			} else if(msgId.equals("LVL3_3")) {
				message = mp.LVL3_3;
				
			} else if(msgId.equals("LVL4_1")) {
				message = mp.LVL4_1;
			} else if(msgId.equals("LVL4_2")) {
				message = mp.LVL4_2;
				
			} else if(msgId.equals("LVLF_1")) {
				message = mp.LVLF_1;
			} else if(msgId.equals("LVLF_2")) {
				message = mp.LVLF_2;
			}

			Array<String> txtLines = new Array<String>();
			// Each asterisk starts a new line, so "A*B" gives two lines; an empty message still
			// yields one empty line.
			txtLines.addAll(message.split("\\*"));

			dialog = new InGameTextBox(txtLines, 4, getSpriteX(obj), getSpriteY(obj), 
					obj.getInt("height"), obj.getInt("width"),
					this, hudGrp, touchActionGrp);
			objAgregado.add(dialog);

		}
		
	}


	public void loadNextLevelDoor(FlxGroup nextLvlGrp, LevelChanger lvlChanger) {
		FlxSprite puerta;
		for(JsonValue obj : objectsHashMap.get("lvlDoor")) {								
			String name = obj.getString("name");
			// Unknown door names keep direction 0.
			int direction = 0;
			if(name.equals("next")) {
				direction = Constants.NEXT_LEVEL_DOOR; 
			} else if(name.equals("secret1")) {
				direction = Constants.SECRET_LEVEL_DOOR; 
			} else if(name.equals("end")) {
				direction = Constants.END_LEVEL_DOOR; 
			}
			// The cast requires the state passed to the constructor to be an RmbsPlayState, or it
			// throws ClassCastException.
			puerta = new LevelDoor(getSpriteX(obj), getSpriteY(obj), obj.getInt("height"), obj.getInt("width"), lvlChanger, direction , name, (RmbsPlayState) playState);
			nextLvlGrp.add(puerta);
			
			objAgregado.add(puerta);			
		}
	}


	public void loadlasers(FlxGroup touchActionGrp, FlxGroup solidBlocksGrp, Map<String, LaserDoor> laserDoorsInGame) {
		Laser laser;
		for(JsonValue obj : objectsHashMap.get("laser")) {
			laser = (Laser) spriteFactory.createLaserFragment(obj.getString("name"), obj.get("properties").getString("lazerName"), getSpriteX(obj), getSpriteY(obj), laserDoorsInGame);
			playState.add(laser);
			objAgregado.add(laser);
		}
		
		// Runs after all fragments are created, so each door in the map builds its rectangle once
		// its fragments have been handed to the factory with that map.
		for(Map.Entry<String, LaserDoor> ldoor : laserDoorsInGame.entrySet()) {
			ldoor.getValue().createRectangle(this.playState);
		}
	}
	
	
	public void loadLava(FlxGroup touchActionGrp, FlxGroup solidBlocksGrp) {
		SimpleHazard lava;
		for(JsonValue obj : objectsHashMap.get("lava")) {
			// Lava goes into both the touch and solid groups, so it blocks movement and also takes
			// part in touch handling.
			lava = new SimpleHazard(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), null, Constants.LAVA_DAMAGE);
			lava.immovable = true;
			touchActionGrp.add(lava);
			solidBlocksGrp.add(lava);
			playState.add(lava);
			objAgregado.add(lava);	
		}
	}


	public void loadCheckPoints(FlxGroup touchActionGrp) {
		CheckPoint cp;
		for(JsonValue obj : objectsHashMap.get("checkpoint")) {
			cp = new CheckPoint(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"));
			cp.immovable = true;
			
			touchActionGrp.add(cp);
			playState.add(cp);
			objAgregado.add(cp);	
		}
	}


	/**
	 * Returns the number of shipPiece entries, which is 0 when the list is empty.
	 */
	public int loadShipPieces(FlxGroup touchActionGrp) {
		ShipPiece sp;
		int shipPieces = 0;
		for(JsonValue obj : objectsHashMap.get("shipPiece")) {
			
			sp = new ShipPiece(getSpriteX(obj), getSpriteY(obj), "atlas/fudge.atlas:wrench");
			
			sp.immovable = true;
			touchActionGrp.add(sp);
			playState.add(sp);
			objAgregado.add(sp);
			
			shipPieces++;
		}
		return shipPieces;
	}


	public void loadShipDocks(FlxGroup touchActionGrp, Hero hero) {
		ShipDock shipDock;
		for(JsonValue obj : objectsHashMap.get("shipDock")) {
			shipDock = new ShipDock(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), obj.getString("name"));
			try {
				touchActionGrp.add(shipDock);
				playState.add(shipDock);
				objAgregado.add(shipDock);
			} catch (IllegalArgumentException e) {}
		}
	}

	/**
	 * Truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
	 */
	private int getSpriteX(JsonValue obj) {
		return (int) obj.getFloat("x");
	}

	/**
	 * The cast applies before the subtraction, so the sprite moves up one tile; with a tile height
	 * of 8, a map y of 64.9 gives 56.
	 */
	private int getSpriteY(JsonValue obj) {
		return (int) obj.getFloat("y") - Constants.TILE_HEIGHT;
	}
}
