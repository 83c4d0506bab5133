package net.bralerio.appdiy.st;

public final class R{
	
	public static final class attr{
	} 
	
	public static final class drawable{
		public static final int ic_launcher=0x7f020003;
		public static final int pdf_icon=0x7f02000b;
		public static final int tap_button=0x7f020017;
		public static final int setting_title=0x7f020014;
		public static final int language_icon=0x7f020004;
		public static final int loginbg=0x7f020007;
		public static final int logintitle=0x7f020008;
		public static final int tab_bar=0x7f020016;
		public static final int btn_cross=0x7f020000;
		public static final int shadow280=0x7f020015;
		public static final int setting=0x7f020013;
		public static final int search=0x7f020012;
		public static final int navbar_backgroundselector=0x7f02000a;
		public static final int navbar_allselector=0x7f020009;
		public static final int tap_button_s=0x7f020018;
		public static final int player_loop=0x7f02000c;
		public static final int player_play=0x7f020011;
		public static final int player_pause=0x7f020010;
		public static final int player_lyics=0x7f02000e;
		public static final int player_looped=0x7f02000d;
		public static final int player_lyicsed=0x7f02000f;
		public static final int grid_view_button=0x7f020002;
		public static final int loading_wheel=0x7f020006;
		public static final int button_round_corner=0x7f020001;
		public static final int loading_background=0x7f020005;
	} 
	
	public static final class string{
		public static final int app_name=0x7f050000;
		public static final int generatingStr=0x7f050001;
		public static final int isConnected=0x7f050002;
		public static final int notConnected=0x7f050003;
		public static final int settingtitle=0x7f050004;
		public static final int backpress=0x7f050005;
		public static final int downloaderror=0x7f050006;
		public static final int downloadsucc=0x7f050007;
		public static final int downloading=0x7f050008;
		public static final int noctitle=0x7f050009;
		public static final int noccontext=0x7f05000a;
		public static final int loginbtn=0x7f05000d;
		public static final int logindes=0x7f05000e;
		public static final int poweredby=0x7f05000f;
		public static final int account=0x7f05000b;
		public static final int password=0x7f05000c;
		public static final int already_registered=0x7f050011;
		public static final int error_config=0x7f050010;
		public static final int gcm_registered=0x7f050012;
		public static final int gcm_unregistered=0x7f050013;
		public static final int gcm_message=0x7f050014;
		public static final int gcm_error=0x7f050015;
		public static final int gcm_recoverable_error=0x7f050016;
		public static final int gcm_deleted=0x7f050017;
		public static final int server_registering=0x7f050018;
		public static final int server_registered=0x7f050019;
		public static final int server_unregistered=0x7f05001a;
		public static final int server_register_error=0x7f05001b;
		public static final int server_unregister_error=0x7f05001c;
		public static final int options_register=0x7f05001d;
		public static final int options_unregister=0x7f05001e;
		public static final int options_clear=0x7f05001f;
		public static final int options_exit=0x7f050020;
	} 
	
	public static final class color{
		public static final int White=0x7f070000;
		public static final int Black=0x7f070001;
		public static final int Grey=0x7f070002;
		public static final int Bak=0x7f070003;
	} 
	
	public static final class id{
		public static final int adPage_layout=0x7f080000;
		public static final int adPage_View=0x7f080001;
		public static final int adPage_Close=0x7f080002;
		public static final int contect=0x7f080003;
		public static final int dlg_show_note=0x7f080004;
		public static final int txt_subj=0x7f080005;
		public static final int txt_content=0x7f080006;
		public static final int rad_group=0x7f080007;
		public static final int rad_copy=0x7f080008;
		public static final int rad_highlight=0x7f080009;
		public static final int rad_underline=0x7f08000a;
		public static final int rad_strikeout=0x7f08000b;
		public static final int rad_squiggly=0x7f08000c;
		public static final int filter_layout=0x7f08000d;
		public static final int drawerTitle=0x7f08000e;
		public static final int mygallery=0x7f08000f;
		public static final int gridimage=0x7f080010;
		public static final int gridtitle=0x7f080011;
		public static final int listimage=0x7f080012;
		public static final int listtitle=0x7f080013;
		public static final int listdes=0x7f080014;
		public static final int wheel=0x7f080015;
		public static final int textView2=0x7f080016;
		public static final int imageView1=0x7f080017;
		public static final int loadingMessage=0x7f080018;
		public static final int textView1=0x7f080019;
		public static final int land=0x7f08001a;
		public static final int pleaseinput=0x7f08001c;
		public static final int account=0x7f08001d;
		public static final int password=0x7f08001e;
		public static final int login=0x7f08001f;
		public static final int poweredby=0x7f080020;
		public static final int annot_combo=0x7f080021;
		public static final int annot_text=0x7f080022;
		public static final int view=0x7f080023;
		public static final int bar_find=0x7f080024;
		public static final int btn_prev=0x7f080026;
		public static final int btn_next=0x7f080027;
		public static final int txt_find=0x7f080025;
		public static final int bar_cmd=0x7f080028;
		public static final int btn_ink=0x7f080029;
		public static final int btn_rect=0x7f08002a;
		public static final int btn_oval=0x7f08002b;
		public static final int btn_note=0x7f08002c;
		public static final int btn_line=0x7f08002d;
		public static final int btn_cancel=0x7f08002e;
		public static final int btn_save=0x7f08002f;
		public static final int btn_close=0x7f080030;
		public static final int bar_act=0x7f080031;
		public static final int btn_edit=0x7f080033;
		public static final int btn_sel=0x7f080032;
		public static final int btn_act=0x7f080034;
		public static final int btn_remove=0x7f080035;
		public static final int thumbs=0x7f080036;
		public static final int root=0x7f080037;
		public static final int titlebar=0x7f08001b;
		public static final int topbbar=0x7f080038;
		public static final int banner=0x7f080039;
		public static final int backbtnlay=0x7f08003a;
		public static final int searchbtnlay=0x7f08003b;
		public static final int filter=0x7f08003c;
		public static final int cover=0x7f08003d;
		public static final int realtabcontent=0x7f08003e;
		public static final int menubarView=0x7f08003f;
		public static final int menubar=0x7f080040;
		public static final int youtube_view=0x7f080041;
	} 
	
	public static final class layout{
		public static final int adpage=0x7f030000;
		public static final int contect=0x7f030001;
		public static final int dlg_note=0x7f030002;
		public static final int dlg_text=0x7f030003;
		public static final int drawer_item=0x7f030004;
		public static final int gallery=0x7f030005;
		public static final int grid_item=0x7f030006;
		public static final int list_item=0x7f030007;
		public static final int loading=0x7f030008;
		public static final int login=0x7f030009;
		public static final int pop_combo=0x7f03000a;
		public static final int pop_edit=0x7f03000b;
		public static final int reader=0x7f03000c;
		public static final int root=0x7f03000d;
		public static final int root2=0x7f03000e;
		public static final int youtube=0x7f03000f;
	} 
	
	public static final class anim{
		public static final int fade_in=0x7f040001;
		public static final int fade_out=0x7f040002;
		public static final int fragment_slide_left_enter=0x7f040005;
		public static final int fragment_slide_left_exit=0x7f040006;
		public static final int page_slide_in=0x7f040009;
		public static final int page_slide_out=0x7f04000a;
		public static final int slide_up=0x7f040010;
		public static final int slide_down=0x7f04000f;
		public static final int push_left_in=0x7f04000b;
		public static final int push_left_out=0x7f04000c;
		public static final int push_right_in=0x7f04000d;
		public static final int push_right_out=0x7f04000e;
		public static final int other_slide_in=0x7f040007;
		public static final int other_slide_out=0x7f040008;
		public static final int filter_slide_in=0x7f040003;
		public static final int filter_slide_out=0x7f040004;
		public static final int bounce=0x7f040000;
	} 
	
	public static final class style{
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
		public static final int NoTitleDialog=0x7f060002;
	} 
}
