/*
 * Shows the screen for a single purchasable upgrade, recorded as the key "upgrade1" in
 * _gameData.upgrades. draw stacks a header, headline, multiline text, the buy button (only while
 * the key is absent) and a back button, and switches to thank-you strings once the key exists.
 * Touches go to both buttons. Releasing over buy calls activity.buyUpgrade only while the upgrade
 * is missing, and back returns to previousMode.
 */
package telrazo.com;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import quatelio.com.FC_StandardSubprogram;
import quatelio.com.FC_Tools;

public class GameUpgrade extends FC_StandardSubprogram {

    /**
     * link to the activity that initiated
     */
    public TelraZo activity = null;

    protected GameData _gameData = null;

    /**
     * Mode restored by onKeyBack; it is package-visible and defaults to the map.
     */
    int previousMode = TelraZo.MODE_MAP;

    public GameUpgrade(TelraZo corespondingActivity, GameData p_gameData) {
        super(corespondingActivity);
        activity = corespondingActivity;
        _gameData = p_gameData;
    }

    @Override
    public boolean onTouchDown(View v, MotionEvent event) {
        super.onTouchDown(v, event);

        // The upgrade button gets presses even when it is hidden, which is why onTouchUp checks
        // ownership again before buying.
        somethingChanged = _gameData.BUTTON_LONG_UPGRADENOW.onTouchDown(
                event.getX(), event.getY(), somethingChanged);

        somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchDown(
                event.getX(), event.getY(), somethingChanged);

        return somethingChanged;
    }

    @Override
    public boolean onTouchMove(View v, MotionEvent event) {
        super.onTouchMove(v, event);

        somethingChanged = _gameData.BUTTON_LONG_UPGRADENOW.onTouchMove(
                event.getX(), event.getY(), somethingChanged);

        somethingChanged = _gameData.BUTTON_LONG_BACK_CENTER.onTouchMove(
                event.getX(), event.getY(), somethingChanged);

        return somethingChanged;
    }

    @Override
    public boolean onTouchUp(View v, MotionEvent event) {
        super.onTouchUp(v, event);

        // upgrades
        if (_gameData.BUTTON_LONG_UPGRADENOW.onTouchUp(event.getX(), event.getY()) && ! _gameData.upgrades.containsKey("upgrade1")) {
            activity.buyUpgrade();
            somethingChanged = true;
        }

        // back
        if (_gameData.BUTTON_LONG_BACK_CENTER.onTouchUp(event.getX(),
                event.getY())) {
            // The back button and the back key share onKeyBack, so both return to the same mode.
            onKeyBack();
            somethingChanged = true;
        }

        return somethingChanged;
    }

    @Override
    public void onKeyBack() {
        activity.changeMode(previousMode);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // A new Paint is created on each draw call, only for the background fill.
        Paint paint = new Paint();

        // background
        paint.setColor(Color.rgb(203, 152, 50));
        canvas.drawRect(0, 0, activity.getDisplayWidth(), activity.getDisplayHeight(), paint);
        _gameData.IMAGE_NOPPEN.drawEndless(canvas, 0, 0, 26);

        // row with shadows
        for (int zlr = 0; zlr < (activity.getDisplayWidth() / _gameData.rasterGame + 1); zlr++) {
            _gameData.IMAGE_SHADOW_O.draw(canvas, zlr * _gameData.rasterGame,
                    _gameData.IMAGE_EGYPT_HEADER.height, 170);
        }

        // head
        _gameData.IMAGE_EGYPT_HEADER.draw(canvas, 0, 0, 255);

        // menu
        int buttonOffsetX = _gameData.rasterButton / 3;
        // Vertical margin is a third of the height left after the header, five button heights and
        // four gaps of a third button raster; for example, (800-150-400-104)/3 = 48, and adding
        // the header gives 198.
        int buttonOffsetY = (activity.getDisplayHeight()
                - _gameData.IMAGE_EGYPT_HEADER.height - _gameData.rasterButton
                * (5) - buttonOffsetX * 4) / 3;
        buttonOffsetY += _gameData.IMAGE_EGYPT_HEADER.height;
        int buttonPosY = buttonOffsetY, buttonPosX = (activity.getDisplayWidth() - _gameData.BUTTON_LONG_BACK_CENTER.width) / 2;
        String headline = activity.getString(R.string.text_erweiterung);
        String upgradeText = activity.getString(R.string.text_erweiterung_text);
        if (_gameData.upgrades.containsKey("upgrade1")) {
            headline = activity.getString(R.string.text_danke);
            upgradeText = activity.getString(R.string.text_danke_text);
        }

        _gameData.fontPaintShadow.setTextSize(_gameData.rasterButton);
        _gameData.fontPaintShadow.setTextAlign(Paint.Align.CENTER);
        _gameData.fontPaintShadow.setColor(Color.WHITE);
        canvas.drawText(headline, activity.getDisplayWidth() / 2, buttonPosY + _gameData.rasterButton, _gameData.fontPaintShadow);

        buttonPosY += _gameData.rasterButton + buttonOffsetX;

        // upgrade text
        _gameData.fontPaintShadow.setTextSize(_gameData.rasterButton / 2);
        // The text position advances by the value drawMultiline returns, so the buttons move down
        // with the text.
        buttonPosY += FC_Tools.drawMultiline(upgradeText, canvas,
                activity.getDisplayWidth() / 2, buttonPosY + _gameData.rasterButton, _gameData.fontPaintShadow);

        buttonPosY += _gameData.rasterButton + buttonOffsetX * 2;

        // upgrade button
        if (!_gameData.upgrades.containsKey("upgrade1")) {
            _gameData.BUTTON_LONG_UPGRADENOW.draw(canvas, buttonPosX, buttonPosY);
            buttonPosY += _gameData.rasterButton + buttonOffsetX;
        }

        // back button
        _gameData.BUTTON_LONG_BACK_CENTER.draw(canvas, buttonPosX, buttonPosY);
    }
}
