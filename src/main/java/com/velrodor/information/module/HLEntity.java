package com.velrodor.information.module;

import java.util.List;

/**
 * The highlight answer: its list.
 */
public class HLEntity {
    private List<HLListEntity> list;

    public List<HLListEntity> getList() {
        return list;
    }
}
