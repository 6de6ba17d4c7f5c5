package app.gamehelper.box;

/**
 * Maps a numeric index to one of the owner dialog's dismiss-and-launch routines, so one class can
 * serve every tile. The index fixes which tool opens, not the tile's position, and several indices
 * share a routine.
 */
public final class ActionSwitch implements BoxDialog.Action {

    public final int index;
    public final BoxDialog owner;

    public ActionSwitch(BoxDialog owner, int index) {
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
                BoxDialog.dismissAndEnable(owner);
                break;
            case 3:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 4:
                BoxDialog.dismissAndStop(owner);
                break;
            case 5:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 6:
                BoxDialog.dismissAndStop(owner);
                break;
            case 7:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 8:
                BoxDialog.dismissAndStop(owner);
                break;
            case 9:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 10:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 11:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 12:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 13:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 14:
                BoxDialog.dismissAndFinish(owner);
                break;
            case 15:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 16:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 17:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 18:
                BoxDialog.dismissAndFinish(owner);
                break;
            case 19:
                BoxDialog.dismissAndStop(owner);
                break;
            case 20:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 21:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 22:
                BoxDialog.dismissAndOpen(owner);
                break;
            case 23:
                BoxDialog.dismissAndStop(owner);
                break;
            case 24:
                BoxDialog.dismissAndSelect(owner);
                break;
            case 25:
                BoxDialog.dismissAndEnable(owner);
                break;
            case 26:
                BoxDialog.dismissAndFinish(owner);
                break;
            // Unmatched indices end here, so a wrong index passed from the box layout still
            // dismisses the dialog instead of doing nothing.
            default:
                BoxDialog.dismissAndStop(owner);
                break;
        }
    }
}
