package com.NormeTor.sushi;

public final class R {
    public static final class anim {
        public static final int test=0x7f040000;
    }
    public static final class array {
        public static final int loading=0x7f070000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bianbian=0x7f020002;
        public static final int california=0x7f020003;
        public static final int californiaxiao=0x7f020004;
        public static final int canddle1=0x7f020005;
        public static final int canddle10=0x7f020006;
        public static final int canddle11=0x7f020007;
        public static final int canddle2=0x7f020008;
        public static final int canddle3=0x7f020009;
        public static final int canddle4=0x7f02000a;
        public static final int canddle5=0x7f02000b;
        public static final int canddle6=0x7f02000c;
        public static final int canddle7=0x7f02000d;
        public static final int canddle8=0x7f02000e;
        public static final int canddle9=0x7f02000f;
        public static final int combo=0x7f020010;
        public static final int comboxiao=0x7f020011;
        public static final int day1=0x7f020012;
        public static final int day2=0x7f020013;
        public static final int day3=0x7f020014;
        public static final int day4=0x7f020015;
        public static final int day5=0x7f020016;
        public static final int day6=0x7f020017;
        public static final int day7=0x7f020018;
        public static final int deng1=0x7f020019;
        public static final int deng2=0x7f02001a;
        public static final int deng3=0x7f02001b;
        public static final int devide1=0x7f02001c;
        public static final int devide2=0x7f02001d;
        public static final int dragon=0x7f02001e;
        public static final int dragonxiao=0x7f02001f;
        public static final int emptyplat=0x7f020020;
        public static final int end=0x7f020021;
        public static final int firstgoal1=0x7f020022;
        public static final int firstgoal2=0x7f020023;
        public static final int firstgoal3=0x7f020024;
        public static final int firstgoal4=0x7f020025;
        public static final int firstgoal5=0x7f020026;
        public static final int firstgoal6=0x7f020027;
        public static final int firstgoal7=0x7f020028;
        public static final int icon=0x7f020029;
        public static final int instruction=0x7f02002a;
        public static final int loading=0x7f02002b;
        public static final int lose=0x7f02002c;
        public static final int mari=0x7f02002d;
        public static final int marixiao=0x7f02002e;
        public static final int miji0=0x7f02002f;
        public static final int miji1=0x7f020030;
        public static final int miji2=0x7f020031;
        public static final int miji3=0x7f020032;
        public static final int miji4=0x7f020033;
        public static final int mood1=0x7f020034;
        public static final int mood2=0x7f020035;
        public static final int mood3=0x7f020036;
        public static final int mood4=0x7f020037;
        public static final int mood5=0x7f020038;
        public static final int num0=0x7f020039;
        public static final int num1=0x7f02003a;
        public static final int num2=0x7f02003b;
        public static final int num3=0x7f02003c;
        public static final int num4=0x7f02003d;
        public static final int num5=0x7f02003e;
        public static final int num6=0x7f02003f;
        public static final int num7=0x7f020040;
        public static final int num8=0x7f020041;
        public static final int num9=0x7f020042;
        public static final int onigiri=0x7f020043;
        public static final int onigirixiao=0x7f020044;
        public static final int pricebg=0x7f020045;
        public static final int pricen1=0x7f020046;
        public static final int pricen2=0x7f020047;
        public static final int pricen3=0x7f020048;
        public static final int pricen4=0x7f020049;
        public static final int pricen5=0x7f02004a;
        public static final int pricen6=0x7f02004b;
        public static final int pricey1=0x7f02004c;
        public static final int pricey2=0x7f02004d;
        public static final int pricey3=0x7f02004e;
        public static final int pricey4=0x7f02004f;
        public static final int pricey5=0x7f020050;
        public static final int pricey6=0x7f020051;
        public static final int roll=0x7f020052;
        public static final int shrimp=0x7f020053;
        public static final int shrimpxiao=0x7f020054;
        public static final int slaman=0x7f020055;
        public static final int slamanxiao=0x7f020056;
        public static final int style0=0x7f020057;
        public static final int style1=0x7f020058;
        public static final int style2=0x7f020059;
        public static final int tmood1=0x7f02005a;
        public static final int tmood10=0x7f02005b;
        public static final int tmood2=0x7f02005c;
        public static final int tmood3=0x7f02005d;
        public static final int tmood4=0x7f02005e;
        public static final int tmood5=0x7f02005f;
        public static final int tmood6=0x7f020060;
        public static final int tmood7=0x7f020061;
        public static final int tmood8=0x7f020062;
        public static final int tmood9=0x7f020063;
        public static final int touxiang1=0x7f020064;
        public static final int touxiang2=0x7f020065;
        public static final int touxiang3=0x7f020066;
        public static final int touxiang4=0x7f020067;
        public static final int touxiang5=0x7f020068;
        public static final int unagi=0x7f020069;
        public static final int unagixiao=0x7f02006a;
        public static final int victory=0x7f02006b;
        public static final int xiao1=0x7f02006c;
        public static final int xiao2=0x7f02006d;
        public static final int xiao3=0x7f02006e;
        public static final int xiao4=0x7f02006f;
        public static final int xiao5=0x7f020070;
        public static final int xiao6=0x7f020071;
        public static final int zhuan1=0x7f020072;
        public static final int zhuan2=0x7f020073;
        public static final int zhuzi=0x7f020074;
    }
    public static final class id {
        public static final int empty=0x7f080005;
        public static final int fengshu=0x7f080008;
        public static final int img=0x7f080003;
        public static final int list=0x7f080004;
        public static final int mingci=0x7f080006;
        public static final int nichen=0x7f080007;
        public static final int score=0x7f080001;
        public static final int seek=0x7f080009;
        public static final int submit=0x7f080002;
        public static final int username=0x7f080000;
        public static final int volum=0x7f08000a;
    }
    public static final class layout {
        public static final int dopost=0x7f030000;
        public static final int image=0x7f030001;
        public static final int leaderborder=0x7f030002;
        public static final int leaderborder_item=0x7f030003;
        public static final int main=0x7f030004;
        public static final int sound=0x7f030005;
    }
    public static final class raw {
        public static final int run1=0x7f050000;
    }
    public static final class string {
        public static final int android=0x7f060012;
        public static final int app_name=0x7f060001;
        public static final int called=0x7f060002;
        public static final int cancle=0x7f06000a;
        public static final int check_net=0x7f060007;
        public static final int empty=0x7f060016;
        public static final int error_net=0x7f060005;
        public static final int fail_update=0x7f06000d;
        public static final int hello=0x7f060000;
        public static final int loagame=0x7f060004;
        public static final int open_net=0x7f060008;
        public static final int position=0x7f060013;
        public static final int score=0x7f060015;
        public static final int success_net=0x7f060006;
        public static final int success_update=0x7f06000c;
        public static final int sure=0x7f060009;
        public static final int totalscore=0x7f060003;
        public static final int user_con=0x7f06000e;
        public static final int user_input=0x7f06000f;
        public static final int username=0x7f060014;
        public static final int volume=0x7f060010;
        public static final int volume1=0x7f060011;
        public static final int wait_net=0x7f06000b;
    }
}
