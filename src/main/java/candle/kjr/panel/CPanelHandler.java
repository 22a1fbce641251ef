package candle.kjr.panel;

/**
 *
 * The delegate of a CPanel: it is created by name from the panel
 * definition, gets the components of the panel after they are built
 * and moves the data between the components and the data object.
 */
public interface CPanelHandler
{
   /** Called before the components are built; producers may be added to the dialog. */
   public void beforePanelBuilt(CPanelDialog dialog);

   /** Hands the built panel to the handler. */
   public void savePanelReference(CPanel panel);

   /** Called after the components are built and registered in the panel. */
   public void afterPanelBuilt();

   /**
    * Receives the data object that the components are filled from.
    */
   public void setData(Object panelDataPtr);

   /**
    * Stores what the user entered back into the data object given to setData.
    */
   public void getData();

   public void resetData();

   public void defaultData();

   public void afterDataLoaded();

   public boolean isValid();

   public void cleanup();
}
