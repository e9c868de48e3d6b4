package br.com.dordazo.bee.models;

import br.com.dordazo.bee.AppBee;
import br.com.dordazo.bee.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

/**
 * Unknown JSON fields are ignored, so extra server fields do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Apiary extends SugarRecord {
    private long guid;
    private String description;
    private double latitude;
    private double longitude;
    private int quantity;
    private String picture;
    private String screenshot;
    private String photoPath;
    private String photoPathMap;
    /**
     * Stays false until the record has been sent; getOffline selects rows with sent equal to 0.
     */
    private boolean sent;
    /**
     * Marks apiaries that belong to the user; every static query filters on is_me = 1.
     */
    private boolean isMe;
    private String localFileApiary;
    private String localFileMap;

    public Apiary() {
        this.latitude = 0;
        this.longitude = 0;
        this.quantity = 0;
        this.sent = false;
        this.isMe = false;
    }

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
     * Método para retornar a descrição
     *
     * @return valor da descrição
     */
    public String getDescription() {
        return description;
    }

    /**
     * Método para atualizar a descrição
     *
     * @param description nova descrição
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Método para retornar a latitude
     *
     * @return valor da latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Método para atualizar a latitude
     *
     * @param latitude nova latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Método para retornar a longitude
     *
     * @return valor da longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Método para atualizar a longitude
     *
     * @param longitude nova longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Método para retornar a quantity
     *
     * @return valor da quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Método para atualizar a quantity
     *
     * @param quantity nova quantity
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Método para retornar a picture
     *
     * @return valor da picture
     */
    public String getPicture() {
        return picture;
    }

    /**
     * Método para atualizar a picture
     *
     * @param picture nova picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Método para retornar a screenshot
     *
     * @return valor da screenshot
     */
    public String getScreenshot() {
        return screenshot;
    }

    /**
     * Método para atualizar a screenshot
     *
     * @param screenshot nova screenshot
     */
    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    /**
     * Método para retornar o caminho da imagem do apiário.
     *
     * @return caminho da imagem do apiário.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Método para atualizar o caminho da imagem do apiário.
     *
     * @param photoPath novo caminho da imagem do apiário.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Método para retornar o caminho da imagem da localização do apiário.
     *
     * @return caminho da imagem da localização do apiário.
     */
    public String getPhotoPathMap() {
        return photoPathMap;
    }

    /**
     * Método para atualizar o caminho da imagem da localização do apiário.
     *
     * @param photoPathMap novo caminho da imagem da localização do apiário.
     */
    public void setPhotoPathMap(String photoPathMap) {
        this.photoPathMap = photoPathMap;
    }

    /**
     * Método para verificar se foi enviado.
     *
     * @return true se foi enviado.
     */
    public boolean isSent() {
        return sent;
    }

    /**
     * Método para atualizar o campo sent.
     *
     * @param sent novo sent.
     */
    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public String getLocalFileApiary() {
        return localFileApiary;
    }

    public void setLocalFileApiary(String localFileApiary) {
        this.localFileApiary = localFileApiary;
    }

    public String getLocalFileMap() {
        return localFileMap;
    }

    public void setLocalFileMap(String localFileMap) {
        this.localFileMap = localFileMap;
    }

    public String getPictureUrl() {
        // A null or empty picture gives "" instead of a URL.
        if (picture == null || picture.isEmpty()) {
            return "";
        }

        // A picture that already starts with "bee" is treated as a full key and appended to
        // URL_AWS as is. Any other value gets the "bee/apiary/" prefix. A non-empty value shorter
        // than 3 characters makes substring throw.
        if (picture.substring(0, 3).equals("bee")) {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + picture;
        } else {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + "bee/apiary/" + picture;
        }
    }

    public String getScreenshotUrl() {
        // A null or empty screenshot gives "" instead of a URL.
        if (screenshot == null || screenshot.isEmpty()) {
            return "";
        }

        // Same prefix rule as getPictureUrl: "bee..." is used as given, anything else goes under
        // "bee/apiary/". Values under 3 characters throw in substring.
        if (screenshot.substring(0, 3).equals("bee")) {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + screenshot;
        } else {
            return AppBee.getInstance().getResources().getString(R.string.URL_AWS) + "bee/apiary/" + screenshot;
        }
    }

    /**
     * Método para obter todos os items cadastrados como my items
     *
     * @return lista de items
     */
    public static Select<Apiary> getApiaries() {
        return Select.from(Apiary.class).where(Condition.prop("is_me").eq("1"));
    }

    /**
     * Método para obter todos os items que podem ser removidos
     *
     * @return lista de items
     */
    public static Select<Apiary> getApiariesToRemove() {
        // Only the user's apiaries whose sent flag is not 0, meaning they have already been sent.
        return Select.from(Apiary.class).where(Condition.prop("is_me").eq("1")).and(Condition.prop("sent").notEq("0"));
    }

    /**
     * Método para obter todos os items offline.
     *
     * @return lista de items.
     */
    public static Select<Apiary> getOffline() {
        // The user's apiaries not yet sent to the server; these are pending upload.
        return Select.from(Apiary.class).where(Condition.prop("sent").eq("0")).and(Condition.prop("is_me").eq("1"));
    }

    /**
     * Método para obter um apiário salvo localmente pelo ID.
     *
     * @param id ID do apiário
     * @return apiário encontrado
     */
    public static Apiary getById(long id) {
        // Looks up by the local SQLite id, not the server guid. Returns null if nothing is found.
        return Select.from(Apiary.class).where(Condition.prop("id").eq(id)).first();
    }

    /**
     * Método para obter um apiário salvo localmente pelo guid.
     *
     * @param guid guid do apiário
     * @return apiário encontrado
     */
    public static Apiary getByGuid(long guid) {
        // Looks up by the server guid. If several rows share a guid, only the first is returned.
        return Select.from(Apiary.class).where(Condition.prop("guid").eq(guid)).first();
    }
}
