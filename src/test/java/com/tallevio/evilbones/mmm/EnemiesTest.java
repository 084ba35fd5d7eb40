package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.ShootingStillEnemy;
import com.tallevio.evilbones.mmm.objects.WalkingEnemy;

import org.flixel.FlxSprite;
import org.junit.Test;

/** The eyeball walks and hurts on touch, the cyborg shoots when the hero is near; bullets kill both. */
public class EnemiesTest {

	@Test
	public void eyeballWalksHurtsOnTouchAndDiesToBulletsWithItsLifeBar() {
		Platformer p = new Platformer();
		p.standAt(50); // the gun
		Enemy eye = Platformer.find(p.ps.touchActionGrp, WalkingEnemy.class);
		float start = eye.x;
		p.standAt(150);
		for (int i = 0; i < 180 && p.hero.health == 100; i++)
			p.game.steps(1);
		assertTrue(eye.x < start - 30);
		assertEquals(80, p.hero.health, 0);

		p.game.seconds(1); // it walks on through him
		p.hold(Keys.LEFT, 2);
		FlxSprite bar = Platformer.lifeBar(eye);
		assertFalse(bar.visible);
		p.shoot();
		assertEquals(13, eye.health, 0);
		assertTrue(bar.visible);
		assertEquals(0.52f, bar.scale.x, 0.001f);
		p.shoot();
		p.shoot();
		p.game.seconds(1);
		assertFalse(eye.exists);
		assertFalse(bar.exists);
	}

	@Test
	public void cyborgShootsWhenTheHeroIsNearAndDiesToBullets() {
		Platformer p = new Platformer(2, 26);
		Enemy cyborg = Platformer.find(p.ps.touchActionGrp, ShootingStillEnemy.class);
		p.standAt(90); // in view, 70 px away: out of its range
		p.game.seconds(2);
		assertEquals(0, p.ps.enemyBulletsGrp.countLiving());
		assertEquals(100, p.hero.health, 0);

		p.standAt(125); // past the dialog at 104
		p.game.seconds(1);
		assertEquals(70, p.hero.health, 0);
		p.shoot();
		assertTrue(Platformer.lifeBar(cyborg).visible);
		assertEquals(59f / 85, Platformer.lifeBar(cyborg).scale.x, 0.001f);
		for (int i = 0; i < 3; i++)
			p.shoot();
		p.game.seconds(1);
		assertFalse(cyborg.exists);
	}
}
