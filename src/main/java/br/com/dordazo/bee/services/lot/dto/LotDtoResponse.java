/*
 * Receives a lot from the server with its guid, description, screenshot and area points; JSON
 * fields this class does not declare are skipped rather than failing the read.
 */
package br.com.dordazo.bee.services.lot.dto;

import br.com.dordazo.bee.models.Coordinate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A lot as the server returns it; the coordinates are read straight into the stored model type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotDtoResponse {

    /**
     * Stays 0 if the response leaves it out, because a missing primitive field keeps its default.
     */
    private long guid;
    private String description;
    private String screenshot;
    /**
     * Points are read as the stored Coordinate model instead of CoordinatesDto, so any change to
     * Coordinate's fields changes what this response accepts.
     */
    private List<Coordinate> coordinates;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }
}
