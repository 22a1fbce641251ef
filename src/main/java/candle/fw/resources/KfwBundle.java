/*
 * Serves the framework's display texts by id as a list resource bundle, and keeps one registered
 * Bundle for them under the id "kfw". The static getBundle builds that Bundle on its first call
 * through register, which gives it the current locale and image and panel loaders, then hands it
 * to BundleManager and SingletonManager. Later calls return the cached Bundle. KfwImageBundle
 * reuses register for its own id, and the version methods answer from one shared IntegerVersion.
 */
package candle.fw.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.IntegerVersion;
import candle.kjr.util.PanelLoader;
import candle.kjr.util.SingletonManager;
import candle.kjr.util.Versioned;

import java.util.ListResourceBundle;

/**
 * Provides english text for the framework (bundle id "kfw").
 */
public class KfwBundle extends ListResourceBundle implements KfwIds, Versioned
{
  /**
   * Each row pairs an id with its text. Several texts repeat under different ids, such as "Ready"
   * and "Message {0}", because callers look each id up separately. Entries holding {0} carry a
   * placeholder that the caller fills in.
   */
  private static final Object[][] contents = {
    { "KFWa0001", "Tivoli Enterprise Portal" },
    { "KFWa0002", "^File" },
    { "KFWa0003", "^Trace Options..." },
    { "KFWa0004", "E^xit" },
    { "KFWa0005", "Log off the Tivoli Enterprise Portal?" },
    { "KFWa0006", "^Edit" },
    { "KFWa0007", "^Workflow Editor..." },
    { "ALLUSERS", "All users" },
    { "NOUSERS", "No users" },
    { "EVERY_GROUP", "Every group" },
    { "NO_GROUPS", "No groups" },
    { "EDITMSYSLIST", "Edit Managed System Lists..." },
    { "Ready", "Ready" },
    { "KFWwf010", "Policy Name" },
    { "KFWwf011", "Distributed" },
    { "KFWwf012", "Auto Start" },
    { "KFWwf013", "Save Results" },
    { "KFWwf014", "Correlate by" },
    { "KFWwf015", "Limit Restart" },
    { "KFWwf016", "Compulsory Restart" },
    { "KFWwf017", "Description" },
    { "KFWwf018", "Last User" },
    { "KFWwf019", "Last Changed" },
    { "KFWwf020", "Undo" },
    { "KFWwf021", "Edit" },
    { "KFWwf022", "Version" },
    { "KFWwf022aa", "Wait until {0} is true" },
    { "KFWwf022aaa", "Wait for a situation" },
    { "KFWwf022aab", "Wait for a reset" },
    { "KFWwf022ab", "Wait until {0} resets" },
    { "KFWwf022ac", "Situation {0}" },
    { "KFWwf022ad", "<enter a situation>" },
    { "KFWwf022ae", "Wait" },
    { "KFWwf022af", "Wait {0} hours" },
    { "KFWwf022ag", "Wait {0} minutes" },
    { "KFWwf022ah", "Wait {0} seconds" },
    { "KFWwf022ai", "Change a policy" },
    { "KFWwf022aj", "Change a situation" },
    { "KFWwf022ak", "User choice" },
    { "KFWwf022al", "Take action" },
    { "KFWwf022am", "Message {0}" },
    { "KFWwf022an", "Message {0}" },
    { "KFWwf022ao", "Command {0}" },
    { "KFWwf022ap", "Command {0}" },
    { "KFWwf022aq", "Start policy {0}" },
    { "KFWwf022ar", "Stop policy {0}" },
    { "KFWwf022as", "Start situation {0}" },
    { "KFWwf022at", "Stop situation {0}" },
    { "KFWwf030", "Not correlated" },
    { "KFWwf031", "Managed system" },
    { "KFWwf032", "Address" },
    { "KFWwf033", "Host name" },
    { "KFWwf034", "Business application" },
    { "KFWwf050", "Activities" },
    { "KFWwf060", "Yes" },
    { "KFWwf061", "Yes to all" },
    { "KFWwf062", "No" },
    { "KFWwfb001_TEXT", "New policy" },
    { "KFWwfb002_TEXT", "Copy policy" },
    { "KFWwfb003_TEXT", "Delete policy" },
    { "KFWwfb004_TEXT", "Start policy" },
    { "KFWwfb005_TEXT", "Stop policy" },
    { "KFWwfb006_TEXT", "Refresh the policy list" },
    { "KFWwfb007_S_TEXT", "Validate" },
    { "KFWwfb007_TEXT", "Validate the workflow" },
    { "KFWwfdt000", "Workflow Editor" },
    { "KFWwfdt003", "Select Condition" },
    { "KFWwfdt004", "Change Policy" },
    { "KFWwfdt005", "Change Situation" },
    { "KFWwfdt006", "User Choice" },
    { "KFWwfdt007", "Wait" },
    { "KFWwfdt008", "Policy Distribution" },
    { "KFWwfdt009", "Start or Stop Policy" },
    { "KFWwfdt00a", "Save Policy" },
    { "KFWwfdt00b", "Emit Event" },
    { "KFWwfdt00c", "Select Attributes" },
    { "KFWwfdt00e", "Workflow Editor Busy" },
    { "KFWwfdt00f", "Please Wait" },
    { "KFWwfdt00g", "Saving Policies" },
    { "KFWwfdt00h", "Save Failed" },
    { "KFWwfdt00i", "Delete Policy" },
    { "KFWwfdt00j", "Delete Failed" },
    { "KFWwfdt00k", "Starting Policies" },
    { "KFWwfdt00l", "Stopping Policies" },
    { "KFWwfdt00m", "Start or Stop Failed" },
    { "KFWwfdt00n", "Refreshing Policies" },
    { "KFWwfdt00o", "Workflow Not Valid" },
    { "KFWwfdt00p", "Activity Error" },
    { "KFWwfdt00q", "Version Mismatch" },
    { "KFWwfdt00r", "Activity Not Available" },
    { "KFWwfdt00s", "Web Services" },
    { "KFWwfdt00t", "Distribution Cleared: " },
    { "KFWwfl001", "Can modify:" },
    { "KFWwfl002", "Can start and stop:" },
    { "KFWwfl004", "was {0}" },
    { "KFWwfl007", "Error" },
    { "KFWwfl008", "Situation is true" },
    { "KFWwfl009", "Situation is false" },
    { "KFWwfmsg00c", "Ready" },
    { "KFWwfmsg011", " (a user choice needs a following activity)" },
    { "KFWwfmsg01i", " (from activity {0})" },
    { "KFWwfmsg01j", "any" },
    { "KFWwfmsg01m", "child" },
    { "KFWwfmsg01n", "descendant" },
    { "KFWwfmsg01o", "child" },
    { "KFWwfmsg01p", "descendant" },
    { "KFWwfmsg01q", "itself" },
    { "KFWwfmsg01r", "any element" },
    { "KFWwfmsg01s", "this element" },
    { "KFWwfmsg01y", "element" },
    { "KFWwfmsg01z", "parent" },
    { "KFWwfmsg022", "Unsaved Changes" },
    { "KFWwfmsg027", "New Policy Error" },
    { "KFWwfmsg028", "Policy Name Not Valid" },
    { "KFWwfmsg02a", "Policy Name Not Unique" },
    { "KFWwfsc001", "Universal Message" },
    { "KFWwfsc002", "System Command" },
    { "KFWwfsc003", "More Options >>" },
    { "KFWwfsc004", "<< Fewer Options" },
    { "KFWwfsc008", "Required Information Missing" },
    { "KFWwfsc009", "Take Action" },
    { "KFWwfsl001", "Situation" },
    { "KFWwftdot001", "Wait" },
    { "KFWwftdot002", "Do not wait" },
    { "KFWwfxt001", "XML Tag" },
    { "KFWz003303a", "Parameters" },
    { "KFWz003303b", "Attributes" },
    { "WORKFLOW_ACTIVITY_DEF_ERROR", "Activity Definition Error" },
    { "WORKFLOW_ACTIVITY_NAME_MISSING", "Enter a name for the activity." },
    { "WORKFLOW_CONDITIONAL_CHOICE", "Choice" },
    { "WORKFLOW_CONDITIONAL_DATA_EMITTED", "Data emitted" },
    { "WORKFLOW_CONDITIONAL_ERROR", "Error" },
    { "WORKFLOW_CONDITIONAL_RESUME", "Resume" },
    { "WORKFLOW_CONDITIONAL_TIMEOUT", "Timeout" },
    { "WORKFLOW_COND_ACTION_SUCCEEDED", "Action succeeded" },
    { "WORKFLOW_COND_POLICY_STARTED", "Policy started" },
    { "WORKFLOW_COND_POLICY_STOPPED", "Policy stopped" },
    { "WORKFLOW_COND_SITUATION_STARTED", "Situation started" },
    { "WORKFLOW_COND_SITUATION_STOPPED", "Situation stopped" },
    { "WORKFLOW_COND_SUCCESS", "Success" },
    { "WORKFLOW_DESC_UNAVAILABLE", "No description available." },
    { "WORKFLOW_INCOMPLETE_DEF", "Incomplete Definition" },
    { "WORKFLOW_INCOMPLETE_DIALOUGE", "Incomplete Definition" },
    { "WORKFLOW_INCOMPLETE_EMITTER_DEF", "Incomplete Emitter Definition" },
    { "WORKFLOW_INVALID_ACTIVITY_NAME", "Select an activity of the workflow." },
    { "WORKFLOW_INVALID_TAG", "Enter a valid XML tag." },
    { "WORKFLOW_NO_ATTRS_SPECIFIED", "Select at least one attribute." },
    { "WORKFLOW_OPT_START_POLICY", "Start policy" },
    { "WORKFLOW_OPT_START_SITUATION", "Start situation" },
    { "WORKFLOW_OPT_STOP_POLICY", "Stop policy" },
    { "WORKFLOW_OPT_STOP_SITUATION", "Stop situation" },
    { "WORKFLOW_PRODUCT_NOT_INSTALLED", "Product Not Installed" },
    { "WORKFLOW_USER_CHOICE", "Enter the message, the workgroup and the timeout." },
    { "KFWxref001", "Policy {0} cannot be deleted: the objects below refer to it." },
    { "KFWxref002", "Referenced Policy" },
    { "KFWmsl001", "Managed System Lists" } };

  /**
   * obtain the bundle for this class, creating and registering it on first use
   *
   * @return the bundle for this class
   */
  public static Bundle getBundle()
  {
    // The cache starts null, so only the first call builds and registers the Bundle, and every
    // later call returns that same object. KfwImageBundle declares its own static bundle field, so
    // its cache stays apart from this one.
    if ( bundle == null )
    {
      // The class name is passed as a string, so the Bundle refers to this class by name when it
      // loads its contents.
      bundle = register( "kfw", "candle.fw.resources.KfwBundle" );
    }
    // Always non-null here, since either the check above found a cached Bundle or register has
    // just built one.
    return bundle;
  }

  /**
   * Creates a framework bundle with the image and panel loaders and registers it.
   *
   * @param id        the bundle id
   * @param className the bundle class
   * @return the bundle
   */
  static Bundle register( String id, String className )
  {
    // The locale is read once, at creation, from BundleManager's current locale.
    Bundle b = new Bundle( id, className, BundleManager.getCurrentLocale() );
    // Every bundle built through this method gets an image loader, including the "kfwi" image
    // bundle built by KfwImageBundle.getBundle.
    b.addResourceLoader( new ImageLoader() );
    // A panel loader is added too, so both loaders are attached to every bundle registered through
    // this method.
    b.addResourceLoader( new PanelLoader() );
    // Registering with BundleManager is what lets callers reach the bundle by its id; a Bundle
    // that was only built and never registered would not be found that way.
    BundleManager.addBundle( b );
    // The bundle is also handed to SingletonManager, so that manager holds a reference to it
    // alongside BundleManager.
    SingletonManager.add( b );
    // The same object that was registered is returned, and getBundle stores it as its cache.
    return b;
  }

  /**
   * @return the ids and their texts
   */
  public Object[][] getContents()
  {
    // Hands back the same static array on each call, not a new one.
    return contents;
  }

  /**
   * @return the version of this bundle
   */
  public Object getVersion()
  {
    // Delegates to the shared IntegerVersion built with 100, so this answers the same for every
    // instance, and for KfwImageBundle too, which inherits this method.
    return version.getVersion();
  }

  /**
   * Compares a given version to this bundle's version
   *
   * @param object the version to compare
   * @return the relationship of the versions (see Versioned)
   */
  public int compareVersion( Object object )
  {
    // The comparison is left wholly to IntegerVersion.compareVersion, with this bundle's version
    // fixed at 100.
    return version.compareVersion( object );
  }

  /**
   * Static and final, so one version object serves this class and every subclass that does not
   * declare its own version field.
   */
  private static final IntegerVersion version = new IntegerVersion( 100 );
  /**
   * Holds the registered "kfw" Bundle once getBundle has run; it is null until then.
   */
  private static Bundle bundle;
}
