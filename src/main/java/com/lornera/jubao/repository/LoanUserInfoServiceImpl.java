/*
 * Keeps a singleton adapter over LoanUserInfoClient for the borrower's personal and job survey.
 * Saving first reloads the stored record and overlays the survey answers onto it. It then calls
 * update when the survey's enabled flag is set and submit otherwise. Loading picks one of two
 * client reads by a similar flag. Both paths pass the raw envelope through the inherited convert.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.LoanUserInfoClient;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanResult;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.net.service.LoanUserApi;
import com.lornera.jubao.loan.dict.SurveyDict;

public class LoanUserInfoServiceImpl extends ResultConverter implements LoanUserApi {

  private static LoanUserInfoServiceImpl instance;

  public static LoanUserInfoServiceImpl getInstance() {
    synchronized (LoanServiceImpl.class) {
      if (instance == null) {
        instance = new LoanUserInfoServiceImpl();
      }
    }
    return instance;
  }

  private LoanUserInfoServiceImpl() {

  }

  private LoanUserInfoClient userInfoApiClient = new LoanUserInfoClient();

  /**
   * The enabled flag drives both the merge in buildUserInfoAndJob and the choice of update over
   * submit. Because it is read here, data must be non-null.
   */
  @Override
  public LoadResult<LoanBaseBean> fetchLoanBaseByEntity(SurveyDict data) {
    LoanUserInfoAndJobBean v = buildUserInfoAndJob(data);
    LoanResult loanBase = new LoanResult();
    if (data.enabled) {
      loanBase = userInfoApiClient.updateUserInfoAndJob(v);
    } else {
      loanBase = userInfoApiClient.submitUserInfoAndJob(v);
    }
    return convert(loanBase);
  }

  /**
   * Starts from the stored record, or from an empty bean when loading it fails or gives no data.
   * A null data gives an empty bean.
   */
  private LoanUserInfoAndJobBean buildUserInfoAndJob(SurveyDict data) {
    LoanUserInfoAndJobBean v = new LoanUserInfoAndJobBean();
    if (data != null) {
      LoadResult<LoanUserInfoAndJobBean> uij = this.fetchUserInfoAndJob(data.kind, data.enabled);
      // A failed or empty load leaves no stored record, so the input goes onto the empty bean.
      if (!uij.success || uij.data == null) {
        uij.data = v;
      }
      v = uij.data;
      uij.data.UserId = data.kind;
      uij.data.UserName = data.group;
      uij.data.IdNo = data.tag;
      uij.data.isFinish = "1";
      // Address, contact and work fields are merged only on the enabled path. An empty answer
      // keeps the stored value.
      if (data.enabled) {
        uij.data.ProvinceCode = CommonUtil.isEmpty(data.text) ? uij.data.ProvinceCode : data.text;
        uij.data.CityCode = CommonUtil.isEmpty(data.prefix) ? uij.data.CityCode : data.prefix;
        uij.data.DistrictCode = CommonUtil.isEmpty(data.extraText) ? uij.data.DistrictCode : data.extraText;
        uij.data.RecentlyAddress = CommonUtil.isEmpty(data.valueText) ? uij.data.RecentlyAddress : data.valueText;
        uij.data.RelationName = CommonUtil.isEmpty(data.altCode) ? uij.data.RelationName : data.altCode;
        // RelationType takes the priority's string form even when no contact answer was given.
        uij.data.RelationType = String.valueOf(data.priority);
        uij.data.RelationPhone = CommonUtil.isEmpty(data.helpText) ? uij.data.RelationPhone : data.helpText;
        uij.data.WorkEmail = CommonUtil.isEmpty(data.fullName) ? uij.data.WorkEmail : data.fullName;
        uij.data.WorkUnit = CommonUtil.isEmpty(data.shortName) ? uij.data.WorkUnit : data.shortName;
        // With no city answer, CityCode is set to ProvinceCode, replacing any stored city.
        if (CommonUtil.isEmpty(data.prefix)) {
          uij.data.CityCode = uij.data.ProvinceCode;
        }
      }
    }
    return v;
  }

  /**
   * havaSurveyed picks the client's fetchUserInfoAndJob call; otherwise fetchUserJobInfo is used.
   */
  @Override
  public LoadResult<LoanUserInfoAndJobBean> fetchUserInfoAndJob(String userId, boolean havaSurveyed) {
    final LoanResult model = new LoanResult<>();
    LoanResult r = null;
    if (havaSurveyed) {
      r = userInfoApiClient.fetchUserInfoAndJob(userId);
    } else {
      r = userInfoApiClient.fetchUserJobInfo(userId);
    }
    return convert(r);
  }


}
