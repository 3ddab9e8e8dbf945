/*
 * Read-only feed queries, each returning a Single: a program by guid, all stations, which of the
 * given program or series guids are reported as removed, and one named field of a series or
 * season.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.feed.ProgramInfo;
import it.mediaset.lab.sdk.internal.feed.Station;

import java.util.List;

public interface FeedHandler {
    Single<ProgramInfo> getProgramByGuid(String guid);

    Single<List<Station>> getAllStations();

    Single<List<String>> getRemovedProgramGuids(List<String> deviceGuids);

    Single<List<String>> getRemovedSeriesGuids(List<String> bookmarkedSeriesGuids);

    Single<String> getSeriesFieldByGuid(String guid, String field);

    Single<String> getSeasonFieldById(String id, String field);
}
