/*
 * A Spine-animated level object that measures its distance to the player. The constructor needs
 * Level.player already created, stores that player's position object as target and adds itself to
 * the player's swirls list. update recomputes distance each frame while active, and draw paints
 * the skeleton.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.GameUtils;
import com.taltavik.platform.SpineInstance;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameObject;
import com.taltavik.game.SpineAnimation;
import com.taltavik.game.Vector3;

public final class SwirlEntity extends GameObject {

    int maxSpeed;
    boolean active;
    Vector3 target;
    double distance;
    double damping;

    public SwirlEntity(final Vector3 position) {
        super();
        this.maxSpeed = 100;
        this.damping = 5.0E-4;
        super.zOrder = 204;
        final SpineInstance i = new SpineInstance(this, Assets.gameAtlas, Assets.skeletonDataAlt);
        super.animation = new SpineAnimation(this, i);
        super.animation.play(GameUtils.idFor("swirl"), true, -1);
        super.position = new Vector3(position.x + 16.0f, position.y + 16.0f + super.animation.getHeight() / 2);
        super.bounds = new BoundsRect(this, super.stateIndex, super.animationIndex);
        this.active = true;
        // The player's own Vector3 is kept, not copied, so distance follows the player as it
        // moves; a later new Level.player is not picked up.
        this.target = Level.player.position;
        this.distance = 9999.0;
        Level.player.swirls.add(this);
    }

    @Override
    public final void setState(final int state) {
    }

    @Override
    public final void onMessage(final String message) {
    }

    @Override
    public final void update() {
        // 9999 is left in place while inactive; when active, e.g. offsets 30 and 40 give distance
        // 50.
        this.distance = 9999.0;
        if (this.active) {
            final float distanceX = this.target.x - super.position.x;
            final float distanceY = this.target.y - super.position.y;
            this.distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            super.animation.update();
        }
    }

    @Override
    public final void draw(final PolygonSpriteBatch batch) {
        SpineInstance.draw(batch, super.animation.spineInstance.skeleton);
    }
}
