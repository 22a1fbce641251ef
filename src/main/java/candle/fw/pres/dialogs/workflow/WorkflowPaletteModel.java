package candle.fw.pres.dialogs.workflow;

import ilog.views.sdm.model.IlvDefaultSDMModel;

/**
 * The model of a palette tab: the prototypes of the activities and of a link, which the user
 * drags into a diagram but can't move, change or delete in the palette.
 */
class WorkflowPaletteModel extends IlvDefaultSDMModel
{
    /** @param palette the palette whose tab shows this model */
    WorkflowPaletteModel(WorkflowPalette palette)
    {
        // Palette prototypes are only dragged out as copies; locking the model keeps them from
        // being moved, changed or deleted in the palette.
        setEditable(false);
    }
}
