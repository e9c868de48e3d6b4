/*
 * Match is a Sugar ORM record that joins a pulverization, an apiary and a lot with a chat room,
 * the producer and beekeeper guids and a distance. The displayed flag tracks whether the match has
 * been shown. getMatchesNotRead and getNext run the same query, displayed = 0 ordered by guid, so
 * getNext is always the head of that list. The related records are stored as their row ids, so the
 * filters by pulverization and by apiary compare those columns with getId() of an already saved
 * record.
 */
package br.com.dordazo.bee.models;

import br.com.dordazo.bee.services.match.dto.MatchChatResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Match extends SugarRecord{

    private long guid;
    /**
     * Persisted as the referenced row's id, which getMatchesByPulverization matches on.
     */
    private Pulverization pulverization;
    private Apiary apiary;
    private float distance;
    private Lot lot;
    private MatchChatResponse chatRoom;
    private long producerGuid;
    private long beekeeperGuid;

    /**
     * Stored as 0/1. Matches left at false are the ones returned as not read.
     */
    private boolean displayed;
    private boolean myMatch = false;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public Pulverization getPulverization() {
        return pulverization;
    }

    public void setPulverization(Pulverization pulverization) {
        this.pulverization = pulverization;
    }

    public Apiary getApiary() {
        return apiary;
    }

    public void setApiary(Apiary apiary) {
        this.apiary = apiary;
    }

    public Lot getLot() {
        return lot;
    }

    public void setLot(Lot lot) {
        this.lot = lot;
    }

    public MatchChatResponse getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(MatchChatResponse chatRoom) {
        this.chatRoom = chatRoom;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public long getProducerGuid() {
        return producerGuid;
    }

    public void setProducerGuid(long producerGuid) {
        this.producerGuid = producerGuid;
    }

    public long getBeekeeperGuid() {
        return beekeeperGuid;
    }

    public void setBeekeeperGuid(long beekeeperGuid) {
        this.beekeeperGuid = beekeeperGuid;
    }

    public static List<Match> getMatches(){
        return Select.from( Match.class).list();
    }

    public boolean isMyMatch() {
        return myMatch;
    }

    public void setMyMatch(boolean myMatch) {
        this.myMatch = myMatch;
    }

    public static List<Match> getMatchesNotRead(){
        return Select.from( Match.class).where(Condition.prop("displayed").eq(0)).orderBy("guid").list();
    }

    /**
     * The argument must be a saved record, because its id is the filter value. Only matches
     * flagged myMatch are kept, ordered by ascending guid.
     */
    public static List<Match> getMatchesByPulverization (Pulverization pulverization){
        return Select.from( Match.class).where(Condition.prop("pulverization").eq(pulverization.getId())).and(Condition.prop("my_match").eq("1")).orderBy("guid").list();
    }

    /**
     * Unlike the pulverization lookup, this one does not filter on my_match, so it returns every
     * match of the apiary.
     */
    public static List<Match> getMatchesByApiary (Apiary apiary){
        return Select.from( Match.class).where(Condition.prop("apiary").eq(apiary.getId())).orderBy("guid").list();
    }

    public static Match getById(long id) {
        return Select.from(Match.class).where(
                Condition.prop("id").eq(id)).first();
    }

    public static Match getByGuid(long guid) {
        return Select.from(Match.class).where(
                Condition.prop("guid").eq(guid)).first();
    }

    /**
     * Returns the undisplayed match with the lowest guid, or no record when all have been
     * displayed.
     */
    public static Match getNext(){
        return Select.from(Match.class).where(Condition.prop("displayed").eq(0)).orderBy("guid").first();
    }
}
