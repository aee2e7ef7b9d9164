/*
 * Holds the server endpoint addresses as static strings, each built at class initialisation by
 * appending a script path to Main_Url. Main_Url comes from the main_url system property, or from a
 * built-in default when the property is unset. Because the other fields are computed from Main_Url
 * while the class loads, assigning Main_Url afterwards changes none of them, so the property has
 * to be set before the class is first used. The fields are not final, so any code can reassign
 * them at runtime.
 */
package com.rentario.clixjob.webtoapp.helper;

public class Constant {

    public static final String API = "1";

    // Server ------------------------------------------

    // The system property "main_url" points the app at another server, such as the stand-in in stubs/.
    public static String Main_Url = System.getProperty("main_url", "https://app.example/api/fxx/");

    public static String Get_Links_Url = Main_Url + "get_links.php/";

    /**
     * Read by AppsFragment to fetch the link behind its task_app row.
     */
    public static String Get_Task_Links_Url = Main_Url + "get_app_link.php/";

    public static String Get_WebLinks = Main_Url + "get_webLinks.php/";

    public static String Reward_List = Main_Url + "get_rewardList.php/";

    public static String Request_List = Main_Url + "reward_add.php/";

    public static String Get_Method_List = Main_Url + "get_methodList.php/";

    public static String Get_YouLinks = Main_Url + "getYouLinks.php/";

    public static String Register_Url = Main_Url + "register.php/";

    public static String Login_Url = Main_Url + "login.php/";

    public static String Refer_Url = Main_Url + "refer_submit.php/";

    /**
     * Read by HomeFragment's getPoint for the user's name and point total.
     */
    public static String Get_Points_Url = Main_Url + "get_user_points.php/";

    public static String Get_Refer_Url = Main_Url + "get_refer_data.php/";

    /**
     * Read by AppsFragment's get_task for the task list.
     */
    public static String Get_Tasks = Main_Url + "get_tasks.php/";

    public static String Get_Tasks_Claim = Main_Url + "claim_task.php/";

    public static String Get_Progress = Main_Url + "get_progress.php/";

    public static String Reset_Boost = Main_Url + "reset_boost.php/";

    public static String Set_Boost = Main_Url + "set_boost.php/";

    public static String Set_Premium = Main_Url + "set_premium.php/";

    public static String Get_Info = Main_Url + "get_premiuminfo.php/";

    public static String Get_Boost_Settings = Main_Url + "get_boost_settings.php/";

    public static String Update_Progress = Main_Url + "update_progress.php/";

    public static String Get_Daily_Rewards = Main_Url + "get_daily_reward.php/";

    public static String Get_Claim_Rewards = Main_Url + "claim_reward.php/";

    public static String SpinGone_Url = Main_Url + "spingone.php/";

    public static String SpinAdd_Url = Main_Url + "spinadd.php/";

    public static String ScratchGone_Url = Main_Url + "scratchgone.php/";

    public static String ScratchAdd_Url = Main_Url + "scratchadd.php/";

    public static String QuizGone_Url = Main_Url + "quizgone.php/";

    public static String QuizAdd_Url = Main_Url + "quizadd.php/";

    public static String WatchGone_Url = Main_Url + "watchgone.php/";

    public static String WatchAdd_Url = Main_Url + "watchadd.php/";

    public static String AddImpS_Url = Main_Url + "add_imps.php/";

    public static String AddImpC_Url = Main_Url + "add_impc.php/";

    public static String AddImpQ_Url = Main_Url + "add_impq.php/";

    public static String AddImpW_Url = Main_Url + "add_impw.php/";

    public static String Get_Spin_Count_Url = Main_Url + "get_spin_count.php/";

    public static String Get_Scratch_Count_Url = Main_Url + "get_scratch_count.php/";

    public static String Get_Quiz_Count_Url = Main_Url + "get_quiz_count4.php/";

    public static String Get_Watch_Count_Url = Main_Url + "get_watch_count.php/";

    public static String Fee_USR_Url = Main_Url + "fee_usr.php/";

}
