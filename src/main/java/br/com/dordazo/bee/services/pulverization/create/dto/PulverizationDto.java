/*
 * Groups the begin and end times, the Period and the lot of a pulverization to create; the lot is
 * nested as LotPulverizationDto, so it goes out as an object that holds only a guid rather than as
 * a bare number.
 */
package br.com.dordazo.bee.services.pulverization.create.dto;

import br.com.dordazo.bee.models.Period;

/**
 * The pulverization sent on creation; dates are epoch milliseconds.
 */
public class PulverizationDto {

    /**
     * No order between dateBegin and dateEnd is checked here.
     */
    private long dateBegin;
    private long dateEnd;
    private Period period;
    private LotPulverizationDto lot;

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

    public LotPulverizationDto getLot() {
        return lot;
    }

    public void setLot(LotPulverizationDto lot) {
        this.lot = lot;
    }
}
