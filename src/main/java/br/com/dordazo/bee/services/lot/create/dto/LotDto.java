package br.com.dordazo.bee.services.lot.create.dto;

import java.util.List;

/**
 * The lot sent on creation: its name, the points of its area in drawing order and the S3 key of
 * the map screenshot.
 */
public class LotDto {

    private String description;
    private List<CoordinatesDto> coordinates;
    private String screenshot;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CoordinatesDto> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<CoordinatesDto> coordinates) {
        this.coordinates = coordinates;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
}
