/*
 * Reacts to rating changes on an in-app custom rating bar. It finds the widget's rating-change
 * action, adds the description of the icon for the chosen rating to it, and passes it to
 * ActionHandler for the current activity. The flow stops early with a log entry when there is no
 * such action, no icon for the rating, or no activity. Any Throwable, including a failed component
 * cast, is caught and logged.
 */
package inapp.widgets.rating

import android.widget.RatingBar
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.addContentToSetTextAction
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.filterRatingChangeActionFromList
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar

class RatingChangeListener(
    private val ratingWidget: RatingWidget,
    private val widget: InAppWidget,
    private val widgetView: MoECustomRatingBar,
) : RatingBar.OnRatingBarChangeListener {

    /**
     * fromUser is never checked, so changes made by code trigger the action just as user changes
     * do.
     */
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        try {
            ratingWidget.widgetBuilderMeta.sdkInstance.logger.log(
                message = RatingLogMessage(ratingWidget, rating, 0),
            )
            val ratingAction =
                filterRatingChangeActionFromList(widget.actions)
            if (ratingAction == null) {
                ratingWidget.widgetBuilderMeta.sdkInstance.logger.log(
                    message = RatingWidgetStatusLog(ratingWidget, 3),
                )
                return
            }
            // The float rating is truncated to pick the icon: 3.5 and 3.0 both look up icon 3. The
            // cast throws when the component is not a CustomRatingComponent, and the catch below
            // handles it.
            val ratingIcon = (widget.component as CustomRatingComponent).ratingIcons[rating.toInt()]
            if (ratingIcon == null) {
                ratingWidget.widgetBuilderMeta.sdkInstance.logger.log(
                    1,
                    message = RatingLogMessage(ratingWidget, rating, 1),
                )
                return
            }
            // The icon description is added to the action's list before the action runs, and the
            // accessibility text below is set even when no activity is found.
            ratingAction.actions
                .addContentToSetTextAction(ratingIcon.description)

            // A null accessibilityData sets the content description to null.
            widgetView.contentDescription = ratingIcon.accessibilityData?.contentDescription

            val currentActivity = InAppModuleManager.activity
            if (currentActivity == null) {
                ratingWidget.widgetBuilderMeta.sdkInstance.logger.log(
                    message = RatingWidgetStatusLog(ratingWidget, 4),
                )
                return
            }

            // A new ActionHandler is built for each change, tied to the activity current at that
            // moment.
            val actionHandler = ActionHandler(currentActivity, ratingWidget.widgetBuilderMeta.sdkInstance)
            actionHandler.onActionPerformed(
                ratingWidget.c,
                ratingAction,
                ratingWidget.widgetBuilderMeta.payload,
            )
        } catch (e: Throwable) {
            ratingWidget.widgetBuilderMeta.sdkInstance.logger.log(
                1,
                e,
                message = RatingWidgetStatusLog(ratingWidget, 0),
            )
        }
    }
}
