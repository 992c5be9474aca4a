/*
 * Animated player figure; it is the only shown element that reports itself movable. setAnimation
 * starts a sequence and resets its counters. animate, called once per tick, advances
 * animationcount, switches the frame index at fixed counts and plays sounds, and when a sequence
 * finishes it sets zufallsanimation so the next call picks a random idle sequence. animate returns
 * true on ticks that change the frame index or start a new sequence. draw selects the sprite array
 * from animationtype and the frame from animationstep, anchoring each sprite by a fixed fraction
 * of its width.
 */
package telrazo.com;

import android.graphics.Canvas;

public class Avatar extends Element {
    
    public static final int ANIMATION_NONE = 0;
    
    public static final int ANIMATION_VORN = 1;
    public static final int ANIMATION_RECHTS = 2;
    public static final int ANIMATION_HINTEN = 3;
    public static final int ANIMATION_LINKS = 4;
    
    public static final int ANIMATION_BRILLE = 5;
    public static final int ANIMATION_JUMP = 6;
    
    public static final int ANIMATION_SUCHE_RECHTS = 7;
    public static final int ANIMATION_SUCHE_LINKS = 8;
    
    public static final int ANIMATION_DENK = 9;
    
    public static final int ANIMATION_SIEHE_LINKS = 10;
    public static final int ANIMATION_SIEHE_RECHTS = 11;
    
    /**
     * Set when a timed sequence ends and cleared by setAnimation; while set, the next animate call
     * chooses a new sequence.
     */
    boolean zufallsanimation = false;
    int animationtype = Avatar.ANIMATION_SUCHE_RECHTS;
    /**
     * Ticks since the last setAnimation; the walking types reset it to 0 on every tick.
     */
    int animationcount = 0;
    /**
     * Frame index into the sprite array for animationtype; ANIMATION_JUMP also uses -1, drawn as
     * the standing front frame.
     */
    int animationstep = 0;
    /**
     * Number of consecutive setAnimation calls with the same type; animate stops repeating a
     * search sequence once it reaches 3.
     */
    int animationrepeat = 0;
    
    Avatar(GameData p_gameData) {
        super(p_gameData);
    }//new
    
    @Override 
    public boolean isMovable()
    {
        return true;
    }
    
    public void setAnimation(int p_animationtype)
    {
        // Compared before animationtype is overwritten: starting SUCHE_RECHTS from another type
        // gives 0, and restarting it twice more gives 2.
        if (animationtype == p_animationtype)
        {
            animationrepeat++;
        }
        else
        {
            animationrepeat = 0;
        }
        animationtype = p_animationtype;
        // Calling with the current type restarts it from its first tick and frame 0.
        animationcount = 0;
        animationstep = 0;
        zufallsanimation = false;
    }//setAnimation
    
    public void stopAnimation()
    {
        // A jump keeps running; walking right or left turns into searching to the same side; any
        // other type, including a running search, restarts a search on a random side.
        if (animationtype == Avatar.ANIMATION_JUMP)
        {
            // ein laufender Sprung wird nicht unterbrochen
        }
        else if (animationtype == Avatar.ANIMATION_RECHTS)
        {
            setAnimation(Avatar.ANIMATION_SUCHE_RECHTS);
        }
        else if (animationtype == Avatar.ANIMATION_LINKS)
        {
            setAnimation(Avatar.ANIMATION_SUCHE_LINKS);
        }
        else if (Math.random() > 0.5)
        {
            setAnimation(Avatar.ANIMATION_SUCHE_RECHTS);
        }
        else
        {
            setAnimation(Avatar.ANIMATION_SUCHE_LINKS);
        }
    }//stopAnimation

    public boolean animate()
    {
        if (zufallsanimation)
        {
            // A search is chosen with 75 % chance until the same search has run four times in a
            // row: each restart raises animationrepeat, and at 3 this branch is skipped.
            if( Math.random() < 0.75 &&  animationrepeat < 3)
            {
                // A running search side is kept; after any other sequence the side is picked at
                // random, which resets animationrepeat to 0.
                if (animationtype == Avatar.ANIMATION_SUCHE_LINKS || animationtype == Avatar.ANIMATION_SUCHE_RECHTS )
                { 
                    setAnimation(animationtype);
                }
                else if (Math.random() < 0.5)
                {
                    setAnimation(Avatar.ANIMATION_SUCHE_LINKS);
                }
                else
                {
                    setAnimation(Avatar.ANIMATION_SUCHE_RECHTS);
                }
            }
            else
            { 
                // Within this branch: 20 % ANIMATION_BRILLE, 20 % ANIMATION_DENK and 60 % a SIEHE
                // sequence.
                double rand = Math.random();
                if ( rand <= 0.2)
                {
                    setAnimation(Avatar.ANIMATION_BRILLE);
                }
                else if ( rand <= 0.4)
                {
                    setAnimation(Avatar.ANIMATION_DENK);
                }
                else 
                {
                    // The look goes to the side that was being searched; after other sequences the
                    // side is random.
                    if (animationtype == Avatar.ANIMATION_SUCHE_LINKS)
                    {
                        setAnimation(Avatar.ANIMATION_SIEHE_LINKS);
                    }
                    else if (animationtype == Avatar.ANIMATION_SUCHE_RECHTS)
                    {
                        setAnimation(Avatar.ANIMATION_SIEHE_RECHTS);
                    }
                    else if (Math.random() < 0.5)
                    {
                        setAnimation(Avatar.ANIMATION_SIEHE_RECHTS);
                    }
                    else
                    {
                        setAnimation(Avatar.ANIMATION_SIEHE_LINKS);
                    }
                }
            }
        }//if zufallsanimation
        else
        {
            // Incremented before the switch, so the first tick after setAnimation sees 1, where
            // the sounds fire.
            animationcount++;
            switch(animationtype)
            {
                // Walking types keep animationcount at 0, so they never end on their own and only
                // a setAnimation call changes them.
                case Avatar.ANIMATION_VORN:
                    animationcount = 0;
                    break;
                    
                case Avatar.ANIMATION_RECHTS:
                    animationcount = 0;
                    break;
                    
                case Avatar.ANIMATION_HINTEN:
                    animationcount = 0;
                    break;
                    
                case Avatar.ANIMATION_LINKS:
                    animationcount = 0;
                    break;
                    
                // Frame 1 from tick 40 with a possible sound, frame 0 again at 60, sequence ends
                // at 120; ANIMATION_SUCHE_RECHTS below uses the same timeline.
                case Avatar.ANIMATION_SUCHE_LINKS: 
                    if (animationcount == 40)
                    {
                        animationstep = 1;
                        soundErstaunen();
                        return true;
                    }
                    else if (animationcount == 60)
                    {
                        animationstep = 0;
                        return true;
                    }
                    else if (animationcount == 120)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                case Avatar.ANIMATION_SUCHE_RECHTS: 
                    if (animationcount == 40)
                    {
                        animationstep = 1;
                        soundErstaunen();
                        return true;
                    }
                    else if (animationcount == 60)
                    {
                        animationstep = 0;
                        return true;
                    }
                    else if (animationcount == 120)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                // Single-frame sequences that end after 15 ticks.
                case Avatar.ANIMATION_SIEHE_RECHTS: 
                    if (animationcount == 15)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                case Avatar.ANIMATION_SIEHE_LINKS: 
                    if (animationcount == 15)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                // Sound on tick 1, then frames 1, 0, 1, 0, 1 every 8 ticks; it ends at 48 still on
                // frame 1.
                case Avatar.ANIMATION_DENK: 
                    if (animationcount == 1)
                    {
                        soundKratzen();
                    }
                    if (animationcount == 8)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 16)
                    {
                        animationstep = 0;
                        return true;
                    }
                    else if (animationcount == 24)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 32)
                    {
                        animationstep = 0;
                        return true;
                    }
                    else if (animationcount == 40)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 48)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                // Sound on tick 1, frames 1, 0, 1 at ticks 8, 16 and 24, end at 32.
                case Avatar.ANIMATION_BRILLE: 
                    if (animationcount == 1)
                    {
                        soundBrille();
                    }
                    if (animationcount == 8)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 16)
                    {
                        animationstep = 0;
                        return true;
                    }
                    else if (animationcount == 24)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 32)
                    {
                        zufallsanimation = true;
                    }
                    break;
                    
                // Frame rises from 1 to 4 every 2 ticks from tick 3, falls back to 0 by tick 17,
                // shows -1 at 22 and ends at 30.
                case Avatar.ANIMATION_JUMP:
                    if (animationcount == 1)
                    {
                        soundYippie();
                    }
                    if (animationcount == 3)
                    {
                        animationstep = 1;
                        return true;
                    }
                    else if (animationcount == 5)
                    {
                        animationstep = 2;
                        return true;
                    }
                    else if (animationcount == 7)
                    {
                        animationstep = 3;
                        return true;
                    }
                    else if (animationcount == 9)
                    {
                        animationstep=4;
                        return true;
                    }
                    else if (animationcount == 11)
                    {
                        animationstep=3;
                        return true;
                    }
                    else if (animationcount == 13)
                    {
                        animationstep=2;
                        return true;
                    }
                    else if (animationcount == 15)
                    {
                        animationstep=1;
                        return true;
                    }
                    else if (animationcount == 17)
                    {
                        animationstep=0;
                        return true;
                    }
                    else if (animationcount == 22)
                    {
                        animationstep=-1;
                        return true;
                    }
                    else if (animationcount == 30)
                    {
                        zufallsanimation = true;
                    }
                    break;
            }//switch
            // Ticks with no frame change report false.
            return false;
        }//else Zufallsanimation
        // A new sequence was started in the random branch.
        return true;
    }
    
    public void soundYippie()
    {
        // Sounds play only when the setting equals 1.
        if (_gameData.sound == 1)
        {
            if(Math.random() < 0.5)
            {
                _gameData.MEDIAPLAYER_YIPPIE_1.start();
            }
            else
            {
                _gameData.MEDIAPLAYER_YIPPIE_2.start();
            }
        }
    }
    
    public void soundErstaunen()
    {
        if (_gameData.sound == 1)
        {
            // Draws one number: below 0.05 the first clip (5 %), below 0.2 the second (15 %),
            // below 0.45 the third (25 %), and in 55 % of calls nothing plays.
            double rand = Math.random();
            if(rand < 0.05)
            {
                _gameData.MEDIAPLAYER_ERSTAUNEN_1.start();
            }
            else if(rand < 0.2)
            {
                _gameData.MEDIAPLAYER_ERSTAUNEN_2.start();
            }
            else if(rand < 0.45)
            {
                _gameData.MEDIAPLAYER_ERSTAUNEN_3.start();
            }
        }
    }
    
    public void soundKratzen()
    {
        if (_gameData.sound == 1)
        {
            _gameData.MEDIAPLAYER_KRATZEN.start();
        }
    }
    
    public void soundBrille()
    {
        if (_gameData.sound == 1)
        {
            _gameData.MEDIAPLAYER_BRILLE.start();
        }
    }

    public void draw(Canvas canvas, int p_spielfeldOffsetX, int p_spielfeldOffsetY)
    {
        // x is the horizontal centre of the cell; y is the top for a sprite as tall as
        // IMAGE_AVATAR_V[0] whose bottom sits a tenth of a cell above the cell's bottom. With
        // rasterGame 100, _posX 2 and offset 10, x = 260.
        int x = (_posX * _gameData.rasterGame + p_spielfeldOffsetX)+(_gameData.rasterGame / 2);
        int y = (_posY * _gameData.rasterGame + p_spielfeldOffsetY)+_gameData.rasterGame-(_gameData.rasterGame/10)-_gameData.IMAGE_AVATAR_V[0].height;
        switch(animationtype)
        {
            case Avatar.ANIMATION_HINTEN:
                // Each case subtracts a fixed fraction of the sprite width from x: a 100 px wide
                // sprite at 0.5169 is drawn from x - 51.
                _gameData.IMAGE_AVATAR_H[animationstep].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_H[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_VORN:
            // default also catches ANIMATION_NONE and any unknown type; its place in the middle of
            // the switch does not change which case matches.
            default:
                _gameData.IMAGE_AVATAR_V[animationstep].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_V[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_RECHTS:
                _gameData.IMAGE_AVATAR_R[animationstep].draw(canvas, x - (int)(0.5783 * _gameData.IMAGE_AVATAR_R[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_LINKS:
                _gameData.IMAGE_AVATAR_L[animationstep].draw(canvas, x - (int)(0.4217 * _gameData.IMAGE_AVATAR_L[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_SUCHE_RECHTS:
                _gameData.IMAGE_AVATAR_SR[animationstep].draw(canvas, x - (int)(0.2317 * _gameData.IMAGE_AVATAR_SR[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_SUCHE_LINKS:
                _gameData.IMAGE_AVATAR_SL[animationstep].draw(canvas, x - (int)(0.7683 * _gameData.IMAGE_AVATAR_SL[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_SIEHE_LINKS:
                // The SIEHE types reuse the walking sprites of the same side.
                _gameData.IMAGE_AVATAR_L[animationstep].draw(canvas, x - (int)(0.4217 * _gameData.IMAGE_AVATAR_L[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_SIEHE_RECHTS:
                _gameData.IMAGE_AVATAR_R[animationstep].draw(canvas, x - (int)(0.5783 * _gameData.IMAGE_AVATAR_R[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_BRILLE:
                _gameData.IMAGE_AVATAR_BRILLE[animationstep].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_BRILLE[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_DENK:
                _gameData.IMAGE_AVATAR_DENK[animationstep].draw(canvas, x - (int)(0.6176 * _gameData.IMAGE_AVATAR_DENK[animationstep].width), y, 255);
                break;
            case Avatar.ANIMATION_JUMP:
                // Only steps -1 to 4 draw anything; steps 2 to 4 lift IMAGE_AVATAR_JUMP[1] by 50,
                // 86 and 100 of 125 parts of a cell with integer division, e.g. 40, 68 and 80 px
                // for a 100 px cell.
                if (animationstep == -1)
                {
                    _gameData.IMAGE_AVATAR_V[0].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_V[0].width), y, 255);
                }
                if (animationstep == 0)
                {
                    _gameData.IMAGE_AVATAR_JUMP[0].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_JUMP[0].width), y, 255);
                }
                if (animationstep == 1)
                {
                    _gameData.IMAGE_AVATAR_JUMP[1].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_JUMP[1].width), y, 255);
                }
                if (animationstep == 2)
                {
                    _gameData.IMAGE_AVATAR_JUMP[1].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_JUMP[1].width), y - (_gameData.rasterGame * 50 / 125), 255);
                }
                if (animationstep == 3)
                {
                    _gameData.IMAGE_AVATAR_JUMP[1].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_JUMP[1].width), y - (_gameData.rasterGame * 86 / 125), 255);
                }
                if (animationstep == 4)
                {
                    _gameData.IMAGE_AVATAR_JUMP[1].draw(canvas, x - (int)(0.5169 * _gameData.IMAGE_AVATAR_JUMP[1].width), y - (_gameData.rasterGame * 100 / 125), 255);
                }
                break;
        }
    }
}
