/*
 * Second index-to-feature table for BoxDialog tiles, used the same way as ActionSwitch. BoxDialog
 * builds one per tile with a fixed index, and ClickDelegate calls run on tap. run then dismisses
 * the dialog through one of BoxDialog's static dismissAndShow methods and opens that feature.
 * Unlike ActionSwitch, an index without a case opens screen recording.
 */
package app.gamehelper.box;

public final class ActionSwitchAlt implements BoxDialog.Action {

    /**
     * Chosen by BoxDialog so the case matches the tile's feature. For example, 22 is passed for
     * the picture-in-picture tile in the five-tool layout and reaches dismissAndShowPip.
     */
    public final int index;
    /**
     * Dialog passed on to the selected static method.
     */
    public final BoxDialog owner;

    public ActionSwitchAlt(BoxDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Index 2 is used by two four-tool layouts for their screen-record tile, so editing case 2
        // affects both. Remote plans are reached only by 3, 7 and 19.
        switch (index) {
            case 0:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 1:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 2:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 3:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            case 4:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 5:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 6:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 7:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            case 8:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 9:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 10:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 11:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 12:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 13:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            // Indices 13 through 18 back the three-tool layouts with assistant on: 13 for
            // accelerator, 14, 15 and 17 for auto click, 16 for picture-in-picture and 18 for
            // screen recording.
            case 14:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 15:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 16:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 17:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 18:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 19:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            case 20:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 21:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 22:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 23:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 24:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 25:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 26:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 27:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 28:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            // BoxDialog passes 29 for the screen-record banner in one three-tool layout. No case
            // matches, so this default is what opens screen recording there.
            default:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
        }
    }
}
