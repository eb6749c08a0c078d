package zenlera.amongsquid.rolesquidgameamong.a;

import zenlera.amongsquid.rolesquidgameamong.ui.CreateSkin;

/**
 * The backgrounds' grid: cells and taps work as in RCA.
 */
public class RCA0 extends RCA {

    public RCA0(CreateSkin context, String[] list) {
        super(context, list);
    }
}
