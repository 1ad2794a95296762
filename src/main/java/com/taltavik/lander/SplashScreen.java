package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.Image;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;

/**
 * Shows the company logo on a white background for two seconds.
 */
public final class SplashScreen extends GameCanvas {
	
	Image logo = new Image("monkey_lander/background/company_logo.png");
	/**
	 * The timer starts at construction, not when first shown, so the two seconds include any delay before
	 * first display.
	 */
	long startTime = GameUtils.now();

	@Override
	public void update() {
		// After 2000 the splash hands over to screen 0.
		if (GameUtils.now() - this.startTime > 2000) {
			GameFlow.navigate(0, 0);
		}
	}

	@Override
	public void render(PolygonSpriteBatch aBatch) {

	}
	
	@Override
	public void renderOverlay(PolygonSpriteBatch aBatch){
		// A white fill covers the screen, then the logo is centered. With width 800 and a 200-wide
		// logo, x = 400 - 100 = 300.
		Image.draw(aBatch, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
		Image.draw(aBatch, this.logo, GameManager.screenWidth / 2 - this.logo.getWidth() / 2, GameManager.screenHeight / 2 - this.logo.getHeight() / 2);
	}

	@Override
	public void backPressed() {
	}

	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void keyReleased(int keyCode) {
	}

	@Override
	public void pointerDown(int pointer, int x, int y) {
	}

	@Override
	public void pointerDragged(int pointer, int x, int y) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
		this.logo = null;
	}

	@Override
	public void pointerReleased(int pointer) {
	}

	@Override
	public void dialogAnswered(int index) {
	}

}
