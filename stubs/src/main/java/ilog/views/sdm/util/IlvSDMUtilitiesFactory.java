// Stand-in for ILOG JViews (served by no registry): written from the workflow editor's calls.
package ilog.views.sdm.util;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.sdm.interactor.IlvMakeSDMNodeInteractor;

/**
 * Makes the interactors a view uses to create nodes and links (IlvSDMView.setCreationPrototype).
 * Subclasses return their own interactors.
 */
public class IlvSDMUtilitiesFactory
{
    public IlvMakeSDMNodeInteractor createMakeNodeInteractor(IlvSDMEngine engine)
    {
        return new IlvMakeSDMNodeInteractor();
    }

    public IlvMakeSDMLinkInteractor createMakeLinkInteractor(IlvSDMEngine engine)
    {
        return new IlvMakeSDMLinkInteractor();
    }
}
