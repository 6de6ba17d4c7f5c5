package app.gamehelper.box;

/**
 * Same dispatch scheme as ActionSwitch, but with its own index table. Index 13 here and index 13
 * there run different routines, so an index only has meaning together with the class it is paired
 * with.
 */
public final class ActionSwitchAlt implements BoxDialog.Action {

    public final int index;
    public final BoxDialog owner;

    public ActionSwitchAlt(BoxDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                BoxDialog.dismissAndStop(owner);
                break;
            case 1:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 2:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 3:
                BoxDialog.dismissAndFinish(owner);
                break;
            case 4:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 5:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 6:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 7:
                BoxDialog.dismissAndFinish(owner);
                break;
            case 8:
                BoxDialog.dismissAndStop(owner);
                break;
            case 9:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 10:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 11:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 12:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 13:
                BoxDialog.dismissAndStop(owner);
                break;
            case 14:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 15:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 16:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 17:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 18:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 19:
                BoxDialog.dismissAndFinish(owner);
                break;
            case 20:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 21:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 22:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 23:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 24:
                BoxDialog.dismissAndStop(owner);
                break;
            case 25:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 26:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 27:
                BoxDialog.dismissAndStop(owner);
                break;
            case 28:
                BoxDialog.dismissAndSelect(owner);
                break;
            // Indices above 28 land here and open the screen record panel. This differs from the
            // default in ActionSwitch, which opens the accelerate dialog.
            default:
                BoxDialog.dismissAndOpen(owner);
                break;
        }
    }
}
