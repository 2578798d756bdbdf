package com.velrodor.common.ad;

import java.util.List;

/**
 * The materials of one ad position, in the order the server lists them.
 */
public class UPADResponse {
    public List<UPADMaterial> materials;

    public UPADResponse(List<UPADMaterial> materials) {
        this.materials = materials;
    }
}
