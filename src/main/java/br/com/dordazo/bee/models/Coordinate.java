package br.com.dordazo.bee.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

/**
 * Unknown JSON fields are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coordinate extends SugarRecord {
    private long guid;
    private double latitude;
    private double longitude;

    /**
     * Owning lot; stored in the "lot" column as the lot's local id.
     */
    private Lot lot;

    /**
     * Método para retornar o guid
     *
     * @return valor do guid
     */
    public long getGuid() {
        return guid;
    }

    /**
     * Método para atualizar o guid
     *
     * @param guid novo guid
     */
    public void setGuid(long guid) {
        this.guid = guid;
    }

    /**
     * Método para retornar o atributo latitude
     *
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Método para atualizar o atributo latitude
     *
     * @param latitude novo latidude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Método para retornar o atributo longitude
     *
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Método para atualizar o atributo longitude
     *
     * @param longitude nova longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Lot getLot() {
        return lot;
    }

    public void setLot(Lot lot) {
        this.lot = lot;
    }


    /**
     * Método para obter a lista de coordenadas de um lote salva localmente.
     *
     * @param lot Lote
     * @return List de coordenadas
     */
    public static List<Coordinate> getByLot(Lot lot) {
        // Matches by the lot's local id, so the lot must already be saved. The list comes in no
        // defined order, so polygon order is not guaranteed.
        return Select.from(Coordinate.class).where(Condition.prop("lot").eq(lot.getId())).list();
    }
}
