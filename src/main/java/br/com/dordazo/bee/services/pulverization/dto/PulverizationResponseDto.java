package br.com.dordazo.bee.services.pulverization.dto;

import br.com.dordazo.bee.models.Period;
import br.com.dordazo.bee.services.lot.dto.LotDtoResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A pulverization as the server returns it; dates are epoch milliseconds and the lot comes as a
 * nested object of which the services read the guid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PulverizationResponseDto {

    private long guid;
    private long dateBegin;
    private long dateEnd;
    private Period period;
    private LotDtoResponse lot;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public LotDtoResponse getLot() {
        return lot;
    }

    public void setLot(LotDtoResponse lot) {
        this.lot = lot;
    }
}
