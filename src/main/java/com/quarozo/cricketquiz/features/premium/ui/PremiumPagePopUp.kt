/*
 * Shows a premium purchase page as a white full-screen Compose surface, fed by a list of store
 * plans held in a Mavericks view model's state. Whenever that list changes, it is filtered down to
 * the annual and lifetime plans, and the annual plan is preselected. The filtered list and the
 * selected product id are shared state, passed down to the plan toggle and the Continue button.
 * The caller owns the visibility flag; the close button and the system back gesture both only set
 * it to false.
 */
package com.quarozo.cricketquiz.features.premium.ui

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import billing.PlayBilling
import com.airbnb.mvrx.compose.collectAsState
import com.airbnb.mvrx.compose.mavericksViewModel
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.premium.viewmodel.PremiumState
import com.quarozo.cricketquiz.features.premium.viewmodel.PremiumViewModel
import com.quarozo.cricketquiz.utils.billing.PurchasePlanClass

/**
 * The page stays on screen while the caller's flag is true; it never sets the flag to true itself.
 */
@Composable
fun PremiumPagePopUp(isShowPremiumPage: MutableState<Boolean>, homeViewModel: HomeViewModel = viewModel()) {

    val viewModel : PremiumViewModel = mavericksViewModel()

    val productPlanList by viewModel.collectAsState(PremiumState::productPlanList)
    val availablePlanList = remember { mutableStateListOf<PurchasePlanClass>() }
    // remember runs its lambda only once, so this uses the first list collected (null if it is
    // empty); the effect below later overwrites it.
    val selectedPlanIdentifier = remember { mutableStateOf(productPlanList.firstOrNull()?.productId) }

    // Reruns each time the collected list changes. Clearing first stops plans piling up across
    // reloads. Any product id other than the two below is dropped. Example: [lifetime_plan,
    // monthly, annual_plan] becomes [annual_plan, lifetime_plan], always annual before lifetime.
    LaunchedEffect(productPlanList) {
        availablePlanList.clear()
        val annualProductPlanClass = productPlanList.firstOrNull { it.productId == "annual_plan" }
        annualProductPlanClass?.let {
            availablePlanList.add(
                it
            )
        }

        val lifetimeProductPlanClass = productPlanList.firstOrNull { it.productId == "lifetime_plan" }
        lifetimeProductPlanClass?.let {
            availablePlanList.add(it)
        }

        // Logs only the last kept plan, or the text "null" when neither plan was found.
        Log.d("availablePlansList : ", availablePlanList.lastOrNull()?.productId.toString())
        // Each reload resets the selection to the annual plan. If only lifetime_plan exists, the
        // selection becomes null and Continue starts no purchase until the user picks a plan.
        selectedPlanIdentifier.value = availablePlanList.firstOrNull { it.productId == "annual_plan" }?.productId
    }

    // Takes over the system back action while the page is composed, so back hides the page instead
    // of leaving the screen.
    BackHandler {
        isShowPremiumPage.value = false
    }

    Surface(color = Color.White) {
        // Putting the plan choice and button in bottomBar keeps them pinned below the content
        // area.
        Scaffold(
            modifier = Modifier.padding(horizontal = 16.dp),
            backgroundColor = Color.Transparent,
            topBar = {
                PremiumPagePopUpTopBar(isShowPremiumPage = isShowPremiumPage)
            },
            bottomBar = {
                PremiumPagePopUpContent(
                    availablePlanList, selectedPlanIdentifier, homeViewModel
                )
            },
            content = PremiumPagePopUpSingletons.content
        )
    }
}

/**
 * A close button at the end of the row; it hides the page through the caller's flag.
 */
@Composable
fun PremiumPagePopUpTopBar(isShowPremiumPage: MutableState<Boolean>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End
    ) {
        IconButton(onClick = { isShowPremiumPage.value = false }) {
            Icon(
                painter = painterResource(R.drawable.ic_baseline_close_24),
                contentDescription = "Close"
            )
        }
    }
}

/**
 * The plan choice and the Continue button, which asks the store to buy the selected plan. Only a
 * paid answer sets SUB_STATUS; an unpaid one leaves it and the page as they are.
 */
@Composable
fun PremiumPagePopUpContent(
    plans: List<PurchasePlanClass>,
    selectedPlanIdentifier: MutableState<String?>,
    homeViewModel: HomeViewModel,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        PlanSelectionToggle(plans, selectedPlanIdentifier, homeViewModel)
        OnBoardingFilledButton(text = stringResource(R.string.continue_text)) {
            // The event is recorded before any purchase attempt, and also when nothing is
            // selected; the template then reads "Continue - null".
            homeViewModel.storeEvent("premium_page", "click", "Continue - ${selectedPlanIdentifier.value}")
            // A null selection skips the purchase entirely.
            selectedPlanIdentifier.value?.let { productId ->
                if (PlayBilling.purchase(productId).isPaid) {
                    AppSharedPreference.SUB_STATUS = true
                }
            }
        }
    }
}

/**
 * Stacks a 16sp semibold dark title above a 13sp grey description, 4dp apart, inside 8dp
 * horizontal and 10dp vertical padding; the text styles start from the theme's h6 and body2
 * styles.
 */
@Composable
fun FeatureItem2(title: String, description: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 10.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.h6.copy(
                color = Color(0xFF153843),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = description,
            style = MaterialTheme.typography.body2.copy(
                color = Color(0xFF5A5A5A),
                fontSize = 13.sp
            )
        )
    }
}
