/*
 * Routes a tool-box tile click to one of the five static dismissAndShow methods of BoxDialog,
 * using an index fixed when the object is built. BoxDialog.setupViews creates one per tile and
 * passes it to bindDualOptions or bindSingleOption. Those wrap it in a ClickDelegate, whose
 * onClick calls run. Many indices lead to the same feature, and any index without a case opens the
 * accelerator.
 */
package app.gamehelper.box;

public final class ActionSwitch implements BoxDialog.Action {

    /**
     * Selector for run, chosen by BoxDialog to match the tile it is bound to. For example, the
     * screen-record tile in the five-tool layout passes 3, which reaches case 3 and
     * dismissAndShowScreenRecord.
     */
    public final int index;
    /**
     * Dialog handed to the chosen static method, which dismisses it and takes its activity where
     * the feature needs one.
     */
    public final BoxDialog owner;

    public ActionSwitch(BoxDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // BoxDialog reuses some indices across layouts, such as 4, 11, 13, 14 and 18. Changing one
        // case therefore changes every tile that passes that index.
        switch (index) {
            case 0:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 1:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 2:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 3:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 4:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 5:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 6:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 7:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 8:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 9:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 10:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 11:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 12:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 13:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            // Remote plans are reached only by 14, 18 and 26. Index 14 serves the remote-plan
            // banner in both the five-tool and the one-tool layout.
            case 14:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            case 15:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 16:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 17:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 18:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            case 19:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 20:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 21:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 22:
                BoxDialog.dismissAndShowScreenRecord(owner);
                break;
            case 23:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
            case 24:
                BoxDialog.dismissAndShowAutoClick(owner);
                break;
            case 25:
                BoxDialog.dismissAndShowPip(owner);
                break;
            case 26:
                BoxDialog.dismissAndShowRemotePlans(owner);
                break;
            // Any index without a case, including negative ones and 27, opens the accelerator.
            default:
                BoxDialog.dismissAndShowAccelerate(owner);
                break;
        }
    }
}
