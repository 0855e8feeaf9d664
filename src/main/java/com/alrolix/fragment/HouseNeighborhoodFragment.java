/*
 * Shows a listing's map entrance once the activity's shared HouseDetailsViewModel delivers the
 * house, and passes label requests on to that entrance. loadData observes the house details with
 * the view's lifecycle and hands the coordinates and bean to the entrance view. selectTab asks the
 * entrance to open its map on a label.
 */
package com.alrolix.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.baseutils.viewmodel.HouseDetailsViewModel;
import com.alrolix.house.R;
import com.alrolix.view.HouseMapEntrance;

/**
 * The neighborhood tab of HouseDetailsNew: the listing's map entrance (map picture, street view and
 * the neighborhood shortcuts); selectTab opens the neighborhood screen on that label. Written by
 * h8b for HouseDetailsNew.
 */
public class HouseNeighborhoodFragment extends BaseFragment {

    public static HouseNeighborhoodFragment newInstance(String houseId, String houseType) {
        HouseNeighborhoodFragment fragment = new HouseNeighborhoodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putString("houseType", houseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_house_neighborhood;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        new ViewModelProvider(requireActivity()).get(HouseDetailsViewModel.class).getHouseDetails()
                .observe(getViewLifecycleOwner(), (HouseDetailsBean bean) -> {
                    // Looked up on every update; a null house or a missing entrance view skips it,
                    // and each new house sets the entrance again.
                    HouseMapEntrance entrance = findViewById(R.id.houseNeighborhood_entrance);
                    if (bean != null && entrance != null)
                        entrance.setData(bean.getLatitude(), bean.getLongitude(), bean, null);
                });
    }

    /**
     * Only the label is used and index is ignored; without the entrance view the call does
     * nothing.
     */
    public void selectTab(int index, String label) {
        HouseMapEntrance entrance = findViewById(R.id.houseNeighborhood_entrance);
        if (entrance != null) entrance.toMap(label);
    }
}
