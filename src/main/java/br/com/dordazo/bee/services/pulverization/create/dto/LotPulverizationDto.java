package br.com.dordazo.bee.services.pulverization.create.dto;

/**
 * Names the lot of a new pulverization by its server guid.
 */
public class LotPulverizationDto {

    private long guid;

    public LotPulverizationDto(long guid) {
        this.guid = guid;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
