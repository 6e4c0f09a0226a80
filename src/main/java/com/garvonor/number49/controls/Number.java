/*
 * One grid cell that shows an integer, with overlays for selection and a plus mark. setNumber
 * picks the cell's background tile and which of two fonts draws the digits. setSelected and
 * setPlus only toggle overlay visibility, and isSelected and isPlus read that visibility back, so
 * the overlays themselves hold that state. The grid coordinate is stored for callers and is not
 * read inside the class.
 */
package com.garvonor.number49.controls;

import com.garvonor.number49.MyGdxGame;

import enginebase.objectentity.ObjectEntity;
import enginebase.objectentity.TextEntity;

public class Number extends ObjectEntity {

    private OnTickListener mOnTickListener;
    int number;
    /**
     * Two-element array that getCordinate returns without copying, so callers share it and can
     * change it.
     */
    private int[] cordinate = new int[2];
    private TextEntity text;
    private TextEntity textDark;
    private ObjectEntity select;
    private ObjectEntity selectPoint;
    private ObjectEntity plusMark;

    public static final float SIZE = 190;

    public Number() {
        super(SIZE, SIZE, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        this.setObjectCenterByRate(0.5f, 0.5f);

        text = new TextEntity("1", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_NUM));
        text.setObjectCenterByRate(0.5f, 0.5f);
        text.setObjectPosition(0, 0);
        this.attachChild(text);

        textDark = new TextEntity("1", MyGdxGame.assetLoader().getFont(MyGdxGame.FONT_NUM_8));
        textDark.setObjectCenterByRate(0.5f, 0.5f);
        textDark.setObjectPosition(0, 0);
        this.attachChild(textDark);

        select = new ObjectEntity(SIZE, SIZE, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        select.setTileIndex(98);
        select.setObjectCenterByRate(0.5f, 0.5f);
        select.setObjectPosition(0, 0);
        this.attachChild(select);
        select.setVisible(false);
        select.setAlpha(.4f);

        selectPoint = new ObjectEntity(SIZE, SIZE, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        selectPoint.setTileIndex(0);
        selectPoint.setObjectCenterByRate(0.5f, 0.5f);
        selectPoint.setObjectPosition(0, 0);
        this.attachChild(selectPoint);
        selectPoint.setVisible(false);

        plusMark = new ObjectEntity(SIZE, SIZE, MyGdxGame.assetLoader().getTextureCommon(MyGdxGame.TEXTURE_NONE));
        plusMark.setTileIndex(99);
        plusMark.setObjectCenterByRate(0.5f, 0.5f);
        plusMark.setObjectPosition(0, 0);
        this.attachChild(plusMark);
        plusMark.setVisible(false);
    }

    public void setCordinate(int x, int y) {
        cordinate[0] = x;
        cordinate[1] = y;
    }

    public int[] getCordinate() {
        return cordinate;
    }


    public void setNumber(int number) {
        this.number = number;

        text.setText("" + number);
        textDark.setText("" + number);

        // The tile choice folds numbers into the range 1 to 16. For example, 5 gives tile 5, 20
        // gives tile 4, and anything above 32 gives tile 1.
        if (number > 32) {
            setTileIndex(1);
        } else if (number > 16) {
            setTileIndex(number - 16);
        } else {
            setTileIndex(number);
        }

        // Multiples of 8 and any number over 13 are drawn with the FONT_NUM_8 text, and all others
        // with the default font. For example, 8 and 14 show the dark text and 9 shows the normal
        // one; exactly one of the two is visible.
        if (number % 8 == 0 || number > 13) {
            text.setVisible(false);
            textDark.setVisible(true);
        } else {
            text.setVisible(true);
            textDark.setVisible(false);
        }
    }

    public int getNumber() {
        return number;
    }


    public void setOnTickListener(OnTickListener onTickListener) {
        this.mOnTickListener = onTickListener;
    }

    /**
     * Passes the alpha to both texts, the plus mark and the cell itself. The two selection
     * overlays keep their own alpha, so select stays at 0.4.
     */
    @Override
    public void setAlpha(float a) {
        text.setAlpha(a);
        textDark.setAlpha(a);
        plusMark.setAlpha(a);
        super.setAlpha(a);
    }

    /**
     * select and selectPoint are shown and hidden together, so isSelected only needs to read
     * select.
     */
    public void setSelected(boolean selected) {
        select.setVisible(selected);
        selectPoint.setVisible(selected);
    }

    public boolean isSelected() {
        return select.isVisible();
    }

    public boolean isPlus() {
        return plusMark.isVisible();
    }

    public void setPlus(boolean show) {
        plusMark.setVisible(show);
    }


    public interface OnTickListener {
        void onTick(Number number);
    }
}
