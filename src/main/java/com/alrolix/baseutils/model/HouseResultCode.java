/*
 * Int result codes, numbered 1 to 34 with no gaps or repeats, so each name has its own number and
 * two results can be told apart by equality. Sort and FilterNew are marked deprecated but keep
 * their numbers.
 */
package com.alrolix.baseutils.model;

public class HouseResultCode {
    /*结果码1*/
    @Deprecated
    public final static int Sort = 1;
    /*结果码2*/
    public final static int OpenHome = 2;
    /*结果码3*/
    public final static int Filters = 3;
    /*结果码4*/
    public final static int FiltersToSuburb = 4;
    /*结果码5*/
    public final static int AddNote = 5;
    /*结果码6*/
    public final static int AddAppointment = 6;
    /*结果码7*/
    public final static int JourneyDate = 7;
    /*结果码8*/
    public final static int NeighborhoodInfoBusinessesMarkerList = 8;
    /*结果码9*/
    public final static int NeighborhoodInfoBusinessesMarkerDetails = 9;
    /*结果码10*/
    public final static int NeighborhoodInfoSchoolMarkerDetails = 10;
    /**
     * FilterNew keeps code 11 even though it is deprecated; giving 11 to a new result would make
     * that result equal to FilterNew.
     */
    @Deprecated
    public final static int FilterNew = 11;
    /**
     * AgentStatsOpen (12) and AgentStatsConfirm (13) are distinct codes, so a handler can tell the
     * open result from the confirm result.
     */
    public final static int AgentStatsOpen = 12;
    public final static int AgentStatsConfirm = 13;
    public final static int SelectLocation = 14;
    /**
     * GoogleLogin is 15, one below FeedUserAT at 16, which keeps the sequence unbroken.
     */
    public final static int GoogleLogin = 15;
    /*结果码16*/
    public final static int FeedUserAT = 16;
    /*结果码17*/
    public final static int FeedDetails = 17;
    /*结果码18*/
    public final static int FeedRepost = 18;
    /*结果码19*/
    public final static int FeedComment = 19;
    /*结果码20*/
    public final static int RoomieSelectSuburb = 20;
    /*结果码21*/
    public final static int RoomieSelectAddress = 21;
    /*结果码22*/
    public final static int RoomieSearchSuburbAndSchool = 22;
    /*结果码23*/
    public final static int RentPublishAddress = 23;
    /*结果码24*/
    public final static int RentPublishPhoto = 24;
    /*结果码25*/
    public final static int HouseTrack = 25;
    /*结果码26*/
    public final static int NewsMenusEdit = 26;
    /*结果码27*/
    public final static int RoomieSelectSchool = 27;
    /*结果码28*/
    public final static int RefreshWebSocketHost = 28;
    /*结果码29*/
    public final static int EventSignUpSucceed = 29;
    /*结果码30*/
    public final static int FEED_EDIT_SUCCEED = 30;
    /*结果码31*/
    public final static int NeighborhoodInfoSchoolList = 31;
    /*结果码32*/
    public final static int PropertyClaimSearch = 32;
    /*结果码33*/
    public final static int PUSH = 33;
    /*结果码34*/
    public final static int HOUSE_NOTE = 34;
}
