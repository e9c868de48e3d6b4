/*
 * Copies a stored lot into a LotDto for upload. The copy holds its description, its screenshot and
 * its coordinates, with each coordinate turned into a CoordinatesDto of latitude and longitude.
 */
package br.com.dordazo.bee.services.lot.create;

import br.com.dordazo.bee.models.Coordinate;
import br.com.dordazo.bee.models.Lot;
import br.com.dordazo.bee.services.base.BaseRequest;
import br.com.dordazo.bee.services.lot.create.dto.CoordinatesDto;
import br.com.dordazo.bee.services.lot.create.dto.LotDto;
import br.com.dordazo.http.model.RemoteAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * LotRequest
 */
public class LotCreateRequest extends BaseRequest
{

    private LotDto lot;

    /**
     * The lot must not be null here, because its getters are called at once; the create service
     * checks for null before building this request.
     */
    public LotCreateRequest( RemoteAuth remoteAuth, Lot lot )
    {
        super("LotRequest", "LotRequest");
        setRemoteAuth(remoteAuth);
        this.lot = new LotDto();
        this.lot.setDescription(lot.getDescription());

        List<CoordinatesDto> coordinatesDtoList = new ArrayList<>();

        // Coordinates are loaded apart from the lot itself, so a lot with none is sent with an
        // empty list rather than null.
        List<Coordinate> coordinates = Coordinate.getByLot(lot);
        for(Coordinate coordinate:coordinates)
        {
            coordinatesDtoList.add(new CoordinatesDto(coordinate.getLatitude(),coordinate.getLongitude()));
        }
        this.lot.setCoordinates(coordinatesDtoList);
        this.lot.setScreenshot(lot.getScreenshot());
    }

    public LotDto getLot()
    {
        return lot;
    }

    public void setLot( LotDto lot )
    {
        this.lot = lot;
    }
}
