/*
 * Draws the premium plan picker. PlanSelectionToggle walks the plan list and draws each plan
 * either as the expanded PlanSelectedComponent card or as a compact NonSelectedPlan row, depending
 * on whether its productId equals the caller-owned selectedPlanIdentifier state. That MutableState
 * is the only selection state here: tapping a compact row writes to it, and the recomposition that
 * follows expands the tapped plan and collapses the previous one. When the state starts null or
 * empty, a launched effect selects the first plan. OnBoardingFilledButton is a separate full-width
 * rounded action button with no ripple.
 */
package com.quarozo.cricketquiz.features.premium.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor
import com.quarozo.cricketquiz.utils.billing.PurchasePlanClass

@Composable
fun PlanSelectionToggle(
    premiumPlans: List<PurchasePlanClass>,
    selectedPlanIdentifier: MutableState<String?>,
    homeViewModel: HomeViewModel,
) {

    // Resolves the selected plan once per composition, not once per loop pass. If no productId
    // matches, for example on the first frame before the effect below has run, a
    // default-constructed PurchasePlanClass stands in. With duplicate productIds, find returns the
    // first match, so every plan sharing that id renders as selected using the first plan's
    // details.
    val selectedPlanDetails = premiumPlans.find {
        it.productId == selectedPlanIdentifier.value
    } ?: PurchasePlanClass()

    // Falls back to the first plan when nothing is selected yet
    LaunchedEffect(premiumPlans){
        if(selectedPlanIdentifier.value.isNullOrEmpty()){
            selectedPlanIdentifier.value = premiumPlans.firstOrNull()?.productId
        }
    }

    14.Height()

    // Each plan becomes exactly one of two components. When productIds are unique, at most one
    // plan draws expanded.
    for (plan in premiumPlans) {
        val planProductId = plan.productId
        if (selectedPlanIdentifier.value == planProductId) {
            // The selected card takes its text from selectedPlanDetails rather than from plan. The
            // two are the same plan unless productIds repeat.
            PlanSelectedComponent(
                planName = selectedPlanDetails.planName,
                planDiscount = "Save ${selectedPlanDetails.offPercentage}",
                planDurationDetail = buildAnnotatedString {
                    append("${selectedPlanDetails.timeAbbreviation}  ")
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF7E7E7E),
                            textDecoration = TextDecoration.LineThrough
                        )
                    ) {
                        append(selectedPlanDetails.planPriceCut)
                    }

                    append("  ${selectedPlanDetails.planPrice}")
                },
                perMonthPrice = selectedPlanDetails.perMonthPrice,
                perMonthcutPrice = selectedPlanDetails.perMonthCut,
                saleText = ""
            )
        } else {
            NonSelectedPlan(
                planName = plan.planName,
                cutPrice = plan.planPriceCut,
                originalPrice = plan.planPrice,
                callback = {
                    selectedPlanIdentifier.value = plan.productId
                    homeViewModel.storeEvent(
                        "premium_page",
                        "click",
                        "Plan selected - ${plan.productId}"
                    )
                }
            )
        }

        Spacer(modifier = Modifier.height(14.dp))
    }

}

@Composable
fun NonSelectedPlan(
    planName: String,
    cutPrice: String,
    originalPrice: String,
    callback: () -> Unit
) {

    // Remembered so the same source persists across recompositions. Passing it with a null
    // indication to clickable turns off the ripple.
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }

    // The grey rounded border and its padding sit on the outer Box. Only the inner Row is
    // clickable, so taps in the 16 by 8 dp band just inside the border do nothing.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 2.dp,
                color = Color(0xFFA5A2A2),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(mutableInteractionSource, null, onClick = { callback.invoke() })
                .padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Plan name on the left, in grey, matching the muted look of an unselected plan.
            Text(
                text = planName,
                style = MaterialTheme.typography.h5.copy(
                    color = Color(0xFF7E7E7E),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Left,
                )
            )

            // Groups the struck-through old price and the current price, so SpaceBetween pushes
            // the pair to the right edge as one block.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = cutPrice,
                    style = MaterialTheme.typography.h5.copy(
                        color = Color(0xFF7E7E7E),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textDecoration = TextDecoration.LineThrough,
                        textAlign = TextAlign.Left
                    )
                )

                Spacer(modifier = Modifier.width(4.dp))

                // The current price is drawn larger and in black, so it stands out against the
                // grey struck-through old price.
                Text(
                    text = originalPrice,
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}


/**
 * Draws the expanded card. An optional coloured banner with rounded top corners sits above a white
 * body with a rounded bottom and a primary-colour border, and together they read as one card.
 */
@Composable
fun PlanSelectedComponent(
    planName: String,
    planDiscount: String,
    planDurationDetail: AnnotatedString? = null,
    perMonthPrice: String,
    perMonthcutPrice: String,
    saleText: String
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Without a discount the banner is dropped, and the body keeps square top corners, because
        // its shapes only round the bottom.
        if (planDiscount.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        appPrimaryColor,
                        RoundedCornerShape(
                            topStart = 10.dp,
                            topEnd = 10.dp
                        )
                    )
            ) {
                Text(
                    text = planDiscount,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    style = MaterialTheme.typography.h5.copy(
                        color = colorResource(R.color.white),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }

        // Modifier order matters here. The background and border are drawn first at full width,
        // then the 10 dp padding insets the content inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.white), RoundedCornerShape(
                        bottomEnd = 10.dp,
                        bottomStart = 10.dp
                    )
                )
                .border(
                    width = 2.dp,
                    color = appPrimaryColor,
                    shape = RoundedCornerShape(
                        bottomEnd = 10.dp,
                        bottomStart = 10.dp
                    )
                )
                .padding(horizontal = 10.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left column: the name with an optional badge on the first line, and the duration and
            // price line below it.
            Column(horizontalAlignment = Alignment.Start) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = planName,
                        style = MaterialTheme.typography.h5.copy(
                            color = Color.Black,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start
                        )
                    )

                    // This gap is added even when saleText is empty, so the name keeps 13 dp of
                    // trailing space.
                    Spacer(modifier = Modifier.width(13.dp))

                    if (saleText.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color(0xFFA5A2A2),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .padding(horizontal = 6.dp, vertical = 4.dp)
                        ) {
                            Text(
                                text = saleText,
                                style = MaterialTheme.typography.h5.copy(
                                    color = colorResource(R.color.white),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
                }

                // A null detail drops the second line entirely. PlanSelectionToggle always passes
                // one.
                if (planDurationDetail != null)
                    Text(
                        text = planDurationDetail,
                        style = MaterialTheme.typography.h5.copy(
                            color = Color.Black,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Start
                        )
                    )
            }

            // Right column: the per-month price above its struck-through grey original.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = perMonthPrice,
                    style = MaterialTheme.typography.h5.copy(
                        color = Color.Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.End,
                    )
                )

                Text(
                    text = perMonthcutPrice,
                    style = MaterialTheme.typography.h5.copy(
                        color = Color.Gray,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        textDecoration = TextDecoration.LineThrough,
                        textAlign = TextAlign.End,
                    )
                )
            }
        }
    }
}


/**
 * Full-width filled button. The default outerModifier supplies both the full width and the 16 dp
 * vertical margin, so a caller that passes its own modifier loses both unless it adds them again.
 * textColor defaults to a colour resource, which is why that default is read during composition.
 */
@Composable
fun OnBoardingFilledButton(
    text: String,
    cornerRadius: Dp = 10.dp,
    bgColor: Color = appPrimaryColor,
    textColor: Color = colorResource(R.color.white),
    outerModifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp),
    innerPadding: Modifier = Modifier
        .padding(16.dp),
    callback: () -> Unit
) {

    // As in NonSelectedPlan, this source is passed with a null indication, so taps show no ripple.
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }

    // The outer Box only carries the caller's spacing. The inner Box holds the fill, the click
    // handling and the padding.
    Box(
        modifier = Modifier.then(
            outerModifier
        )
    ) {
        // clickable is applied after the background and before innerPadding. The whole coloured
        // area, padding included, therefore responds to taps, and the ContinueTestTagSemantics
        // properties attach to the padded node.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = bgColor,
                    shape = RoundedCornerShape(cornerRadius)
                )
                .clickable(mutableInteractionSource, null, onClick = { callback.invoke() })
                .then(innerPadding.semantics(properties = ContinueTestTagSemantics))
        ) {
            // The text fills the width and is centred, so the label stays centred however wide the
            // button is.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth(),
                style = MaterialTheme.typography.h5.copy(
                    color = textColor,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
