package com.zallazo.liveroom.superlivelesson;

import com.zallazo.liveroom.tic.TICBaseModel;

/**
 * Members of the super live lesson; all of it is the base model's.
 */
public class SuperLiveModel extends TICBaseModel<SuperLivePresenter> implements SuperLiveContract.ISuperLiveModel {

    public SuperLiveModel(SuperLivePresenter presenter) {
        super(presenter);
    }
}
