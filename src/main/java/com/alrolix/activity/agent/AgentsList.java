/*
 * Shows a people list and a company list as two fragments in the same container and switches
 * between them from a segment control. Fragments the fragment manager already holds are looked up
 * by tag first, so after the activity is recreated the existing ones are reused instead of being
 * added again. Each switch hides both fragments, then adds the chosen one on first use or shows
 * it.
 */
package com.alrolix.activity.agent;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.fragment.AgentsListCompany;
import com.alrolix.fragment.AgentsListPeople;
import com.alrolix.utils.SegmentControl;
import com.nzme.uikit.R;

@Deprecated
public class AgentsList extends BaseAactivity implements SegmentControl.OnSegmentControlClickListener {
    private SegmentControl segmentControl;
    private AgentsListPeople agentsListPeople;
    private AgentsListCompany agentsListCompany;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private void hideFragments(FragmentTransaction xiFragmentTransaction) {
        if (agentsListPeople != null) {
            xiFragmentTransaction.hide(agentsListPeople);
        }
        if (agentsListCompany != null) {
            xiFragmentTransaction.hide(agentsListCompany);
        }
    }

    private void initView() {
        segmentControl = findViewById(R.id.toolbar_common_segmentControl);
        fragmentManager = getSupportFragmentManager();
        // These tags must match the ones used in the add calls of setTabSelection, or a recreated
        // activity would add duplicates on top of the restored fragments.
        agentsListPeople = (AgentsListPeople) fragmentManager.findFragmentByTag("agentsListPeople");
        agentsListCompany = (AgentsListCompany) fragmentManager.findFragmentByTag("agentsListCompany");
        segmentControl.setOnSegmentControlClickListener(this);
        setTabSelection(0);
    }

    /**
     * Any index other than 0 or 1 hides both fragments and still commits, leaving the container
     * empty.
     */
    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (agentsListPeople == null) {
                    agentsListPeople = new AgentsListPeople();
                    transaction.add(com.alrolix.house.R.id.agentsList_fragment, agentsListPeople, "agentsListPeople");
                } else {
                    transaction.show(agentsListPeople);
                }
                break;
            case 1:
                if (agentsListCompany == null) {
                    agentsListCompany = new AgentsListCompany();
                    transaction.add(com.alrolix.house.R.id.agentsList_fragment, agentsListCompany, "agentsListCompany");
                } else {
                    transaction.show(agentsListCompany);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, whose view lookups would otherwise return
        // null.
        setContentView(com.alrolix.house.R.layout.activity_agentslist);
        initView();
        initBckTitle();
    }

    @Override
    public void onSegmentControlClick(int index) {
        setTabSelection(index);
    }
}
