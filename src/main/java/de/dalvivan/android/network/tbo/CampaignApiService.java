/*
 * Retrofit interface whose single GET call fetches the campaign list as JSON.
 */
package de.dalvivan.android.network.tbo;

import de.dalvivan.android.campaigns.CampaignList;

import retrofit2.Call;
import retrofit2.http.GET;

interface CampaignApiService {

    @GET("/api/v1/campaigns.json")
    Call<CampaignList> getCampaigns();
}
