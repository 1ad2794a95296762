/*
 * Shows a credits screen that scrolls a tree of stacked and text labels over a centred background,
 * with a back button drawn on top. The constructor sets the static fonts both label classes share,
 * builds the tree and lays it out once. update then moves scrollOffset each frame by the speed
 * multiplier and the current drag step, lays the tree out again and jumps the offset to the screen
 * height once getEndY drops below zero. The key and pointer handlers only change speedMultiplier,
 * dragDelta and lastTouchY, or leave the screen, and dispose clears the shared fonts.
 */
package com.taltavik.lander;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Image;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.GameManager;
import com.taltavik.game.Vector3;

import java.io.IOException;

public final class CreditsScreen extends GameCanvas
{
    /**
     * Computed once, when the class is initialized, from the screen height at that moment; for
     * example, 560 on an 800-pixel-high screen. Here it serves only as the starting scroll offset.
     */
    public static final float SCROLL_SPEED = GameManager.screenHeight * 0.7f;

    /**
     * Signed y distance of the latest drag step, in pixels.
     */
    private float dragDelta;
    /**
     * Pointer y from the last press or drag event; the next drag measures its step from here.
     */
    private float lastTouchY;

    /**
     * Amount subtracted from scrollOffset each frame. It is 1 at rest, changes only on key codes
     * 114 and 115, and goes back to 1 when either is released.
     */
    private float speedMultiplier = 1.0f;
    /**
     * Offset handed to layout each frame. It falls at rest and is reset to the screen height when
     * the list's end goes below zero.
     */
    private float scrollOffset = SCROLL_SPEED;
    private Label creditsList;


    private Image backButtonImage, backgroundImage;
    private Vector3 backButtonPos;
    MenuButton backButton;
    /**
     * Set by backPressed and read by update, so a back press leaves the screen on the next frame
     * rather than inside the event handler.
     */
    boolean exitRequested;

    public CreditsScreen()
    {
        try
        {
            // Font and spacing are static on the label classes, so these settings apply to every
            // StackedLabel and TextLabel until dispose clears the fonts.
            StackedLabel.font = new com.taltavik.game.BitmapFont("monkey_lander/gui_controls/fonts/fonts");
            StackedLabel.spacing = 10;
            TextLabel.font = new com.taltavik.game.BitmapFont("monkey_lander/gui_controls/fonts/fonts");
            TextLabel.spacing = 5;
        }
        catch (final IOException ex)
        {
            // A load failure is only printed and construction carries on. If the second load
            // fails, StackedLabel already has its new font while TextLabel keeps its previous one.
            ex.printStackTrace();
        }

        final Label titleGroup = new StackedLabel("Monkey Adventure");
        titleGroup.addChild(new TextLabel("Version 1.1"));

        final StackedLabel copyrightLabel = new StackedLabel("Copyright 2016");
        final StackedLabel studioLabel = new StackedLabel("Example Studio");

        final Label infoGroup = new StackedLabel("Info and Support");
        infoGroup.addChild(new TextLabel("www.examplestudio.example"));
        infoGroup.addChild(new TextLabel("support@examplestudio.example"));

        final Label privacyGroup = new StackedLabel("Privacy Policy");
        privacyGroup.addChild(new TextLabel("www.examplestudio.example/privacy"));

        final Label disclaimerGroup = new StackedLabel("Disclaimer");
        disclaimerGroup.addChild(new TextLabel("This software is provided without"));
        disclaimerGroup.addChild(new TextLabel("warranty of any kind. Developer"));
        disclaimerGroup.addChild(new TextLabel("will not be liable to any damages"));
        disclaimerGroup.addChild(new TextLabel("or loss relating to your use"));
        disclaimerGroup.addChild(new TextLabel("of this software"));
        disclaimerGroup.addChild(new TextLabel("Visit www.examplestudio.example"));
        disclaimerGroup.addChild(new TextLabel("for more details"));

        // Children with empty text are placed between the groups as blank entries.
        final Label aboutBlock = new StackedLabel("");
        aboutBlock.addChild(copyrightLabel);
        aboutBlock.addChild(new StackedLabel(""));
        aboutBlock.addChild(studioLabel);
        aboutBlock.addChild(new StackedLabel(""));
        aboutBlock.addChild(infoGroup);
        aboutBlock.addChild(new StackedLabel(""));
        aboutBlock.addChild(privacyGroup);
        aboutBlock.addChild(new StackedLabel(""));
        aboutBlock.addChild(disclaimerGroup);

        final Label projectLead = new StackedLabel("Project Lead");
        projectLead.addChild(new TextLabel("Alex Carter"));
        projectLead.addChild(new TextLabel("Jordan Reed"));

        final Label programmers = new StackedLabel("Programmers");
        programmers.addChild(new TextLabel("Sam Lee"));
        programmers.addChild(new TextLabel("Chris Morgan"));
        programmers.addChild(new TextLabel(""));

        final Label artists = new StackedLabel("Artists");
        artists.addChild(new TextLabel("Pat Quinn"));
        artists.addChild(new TextLabel("Robin Hale"));
        artists.addChild(new TextLabel("Casey Brooks"));
        artists.addChild(new TextLabel("Taylor James Wood"));
        artists.addChild(new TextLabel("Drew Ellis"));
        artists.addChild(new TextLabel(""));

        final StackedLabel levelDesign = new StackedLabel("Level Design");
        levelDesign.addChild(new TextLabel("Kim Parker"));
        levelDesign.addChild(new TextLabel(""));

        final StackedLabel testers = new StackedLabel("Testers");
        testers.addChild(new TextLabel("Lee Harper"));
        testers.addChild(new TextLabel("Kim Parker"));
        testers.addChild(new TextLabel(""));

        final StackedLabel qualityAssurance = new StackedLabel("Quality Assurance");
        qualityAssurance.addChild(new TextLabel("Jordan Reed"));
        qualityAssurance.addChild(new TextLabel("Alex Carter"));

        final Label creditsGroup = new StackedLabel("CREDITS");
        creditsGroup.addChild(new StackedLabel(""));
        creditsGroup.addChild(programmers);
        creditsGroup.addChild(artists);
        creditsGroup.addChild(levelDesign);
        creditsGroup.addChild(testers);
        creditsGroup.addChild(qualityAssurance);

        final Label facebookGroup = new StackedLabel("LIKE US ON FACEBOOK");
        facebookGroup.addChild(new TextLabel("facebook.com/ExampleStudio"));

        // Root of the tree. update and render reach the labels only through it, so a label not
        // added under it is never laid out or drawn.
        creditsList = new StackedLabel("");
        creditsList.addChild(titleGroup);
        creditsList.addChild(new StackedLabel(""));
        creditsList.addChild(aboutBlock);
        creditsList.addChild(new StackedLabel(""));
        creditsList.addChild(creditsGroup);
        creditsList.addChild(new StackedLabel(""));
        creditsList.addChild(facebookGroup);
        creditsList.addChild(new StackedLabel(""));
        creditsList.addChild(new StackedLabel("THANKS FOR PLAYING!!"));

        // The cast truncates the first layout position to a whole number, e.g. 560.7 becomes 560,
        // while the field keeps its fraction for later frames.
        creditsList.layout((float)(int)scrollOffset);

        backButtonImage = new Image("monkey_lander/gui_controls/back.png");

        backgroundImage = new Image("monkey_lander/background/1.png");

        backButtonPos = new Vector3();
        // The position is 3% of screen width and 80% of screen height, truncated to whole pixels;
        // for example, 1280x800 gives (38, 640).
        backButtonPos.x = (int) (0.03f * GameManager.screenWidth);
        backButtonPos.y = (int) (0.8f * GameManager.screenHeight);
        // The button gets a fixed 100 by 100 size whatever the screen size.
        backButton = new MenuButton(MenuButton.ButtonType.BACK, (int) backButtonPos.x, (int) backButtonPos.y, this.backButtonImage, 100, 100);

        exitRequested = false;
    }

    @Override
    public final void update()
    {
        // Navigation runs before any scrolling, so the list does not move on the frame that
        // leaves.
        if (exitRequested)
        {
            GameFlow.navigate(0, 0);
            return;
        }

        // The offset falls by speedMultiplier every frame. dragDelta is added every frame too,
        // because it is only cleared by pointerDown, pointerReleased or a drag in the border.
        scrollOffset -= speedMultiplier;
        // Example: with multiplier 1 and dragDelta 40, the offset rises by 39 in one frame.
        scrollOffset += dragDelta * 1.0f;

        // Example on an 800-high screen: at rest the offset drops by one per frame until getEndY
        // goes negative, then it jumps to 800.
        creditsList.layout(scrollOffset);

        // Restart from the bottom of the screen
        if (creditsList.getEndY() < 0)
        {
            // The end is only current after layout, so this check must follow the layout call. The
            // new offset takes effect on the next update.
            scrollOffset = GameManager.screenHeight;
        }

    }

    @Override
    public final void render(final PolygonSpriteBatch spriteBatch)
    {
        // Centres the background by subtracting half its size from the screen centre. An image
        // larger than the screen gets negative coordinates and overhangs equally on each side.
        Image.draw(spriteBatch, backgroundImage, GameManager.screenWidth / 2 - backgroundImage.getWidth() / 2, GameManager.screenHeight / 2 - backgroundImage.getHeight() / 2);
        // Drawn after the background and before the button, so the button stays above the
        // scrolling text.
        creditsList.draw(spriteBatch);
        backButton.draw(spriteBatch);
    }

    @Override
    public final void renderOverlay(final PolygonSpriteBatch spriteBatch)
    {

    }

    @Override
    public final void keyPressed(final int keyCode)
    {
        // Each press event doubles the multiplier: 1, 2, 4 and so on.
        if (keyCode == 114)
        {
            speedMultiplier *= 2.0f;
        }
        else if (keyCode == 115)
        {
            // Flips the sign and doubles. From 1, the list moves the other way at 2 per frame; a
            // second press gives 4, back in the first direction.
            speedMultiplier = -speedMultiplier * 2.0f;
        }
        else if (keyCode == 101)
        {
            // Leaves at once, unlike backPressed, which defers to update.
            GameFlow.navigate(0, 0);
        }
    }

    @Override
    public final void keyReleased(final int keyCode)
    {
        // Releasing either speed key restores the rest speed, whatever value the presses built up.
        if (keyCode == 114 || keyCode == 115)
        {
            speedMultiplier = 1.0f;
        }
    }

    @Override
    public final void pointerDown(
            int id,
            int x,
            int y)
    {
        // Resets the drag baseline so the first drag after a press measures from the press point.
        // It also stops any scroll left over from an earlier drag.
        lastTouchY = y;
        dragDelta = 0;

        if (backButton.contains(new Vector3(x, y)))
        {
            GameFlow.navigate(0, 0);
        }
    }

    @Override
    public final void dialogAnswered(final int index)
    {

    }

    @Override
    public final void pointerReleased(final int pointer)
    {
        // Ends drag scrolling; without it, the last drag step would keep being added every frame.
        dragDelta = 0.f;
    }

    @Override
    public final void pointerDragged(
            int id,
            int x,
            int y)
    {
        // The step since the last press or drag point becomes a per-frame speed. Example: press at
        // 300 and a drag to 340 adds 40 each update.
        dragDelta = y - lastTouchY;
        lastTouchY = y;

        // Ignore drag while the pointer is in the 10% screen border region
        boolean insideBorderRegion = y < GameManager.screenHeight * 0.1f || y > GameManager.screenHeight * 0.9f ||
                x < GameManager.screenWidth * 0.1f || x > GameManager.screenWidth * 0.9f;
        // Only the current point is tested. Example: on an 800-high screen, y below 80 or above
        // 720 is border.
        if (insideBorderRegion)
        {
            // lastTouchY was still updated above, so the next step after the pointer leaves the
            // border is measured from this point.
            dragDelta = 0;
        }
    }

    @Override
    public final void backPressed()
    {
        // Only sets the flag; update performs the navigation on its next call.
        exitRequested = true;
    }

    @Override
    public final void pause()
    {
        // Nothing to do
    }

    @Override
    public final void dispose()
    {
        // Clears the fonts shared by every label of both classes, not just the labels of this
        // screen.
        StackedLabel.font = null;
        TextLabel.font = null;
    }

}
