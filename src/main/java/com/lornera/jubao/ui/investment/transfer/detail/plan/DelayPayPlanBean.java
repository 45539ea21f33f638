/*
 * Jackson-mapped response for the plan request: an optional notes text and a list of plans, each
 * with an id, a description and a period breakdown. The nested types are static and Serializable
 * like the outer bean.
 */
package com.lornera.jubao.ui.investment.transfer.detail.plan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DelayPayPlanBean implements Serializable {
    @JsonProperty("planNotes")
    String planNotes;

    /**
     * The JSON key "orderCase" is mapped to the plans list.
     */
    @JsonProperty("orderCase")
    List<Plan> plans;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Plan implements Serializable {
        @JsonProperty("id")
        public String id;

        @JsonProperty("description")
        public String description;

        @JsonProperty("programme_details")
        public Details details;

        /**
         * Not annotated; the activity uses it as selection state, setting it on the first plan at
         * load time and toggling it on taps.
         */
        public boolean isChecked;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Details implements Serializable {
        @JsonProperty("periods")
        public List<Periods> periods;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Periods implements Serializable {
        /**
         * Fraction of principal for the period; the activity multiplies it by 100 for display.
         */
        @JsonProperty("cut")
        public Double cut;
        @JsonProperty("name")
        public String name;
    }
}
